/*
 * Holds a quiz response decoded by kotlinx.serialization from its JSON keys.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only introPage and type may be absent; they then take their null defaults.
 */
@Serializable
data class GetQuiz200Response(
    @SerialName("blocking")
    val blocking: Boolean,
    @SerialName("pages")
    val pages: List<PagesTypeInner>,
    @SerialName("introPage")
    val introPage: IntroPageType? = null,
    @SerialName("type")
    val type: QuizType? = null,
)
