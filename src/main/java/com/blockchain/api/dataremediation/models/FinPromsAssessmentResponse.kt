/*
 * Serializable assessment model with an optional intro page, questionnaire pages, a type string
 * and a blocking flag.
 */
package com.blockchain.api.dataremediation.models

import kotlinx.serialization.Serializable

@Serializable
data class FinPromsAssessmentResponse(
    val introPage: AssessmentIntroPageResponse?,
    val pages: List<QuestionnairePageResponse>,
    val type: String,
    val blocking: Boolean,
)
