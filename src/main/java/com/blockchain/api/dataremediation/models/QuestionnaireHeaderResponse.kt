/*
 * Serializable questionnaire header; imageUrl and description are nullable without defaults.
 */
package com.blockchain.api.dataremediation.models

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireHeaderResponse(
    val imageUrl: String?,
    val title: String,
    val description: String?
)
