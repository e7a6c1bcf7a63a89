/*
 * Serializable quiz submission holding its pages; intro page and quiz type default to null when
 * omitted.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable public data class SubmitQuizRequest (
    @SerialName("pages") val pages: List<PagesTypeInner>,
    @SerialName("introPage") val introPage: IntroPageType? = null,
    @SerialName("type") val type: QuizType? = null
)
