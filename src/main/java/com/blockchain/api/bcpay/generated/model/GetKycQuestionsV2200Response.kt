/*
 * Maps the paged form of the reply: a blocking flag, a context, a list of pages, and an optional
 * intro page and header.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The blocking, context and pages fields must appear in the JSON, or decoding fails; introPage and
 * header become null when absent.
 */
@Serializable
public data class GetKycQuestionsV2200Response(
    @SerialName(value = "blocking")
    val blocking: kotlin.Boolean,

    @Contextual
    @SerialName(value = "context")
    val context: KycQuestionContextType,

    @SerialName(value = "pages")
    val pages: kotlin.collections.List<PagesTypeInner>,

    @SerialName(value = "introPage")
    val introPage: IntroPageType? = null,

    @SerialName(value = "header")
    val header: HeaderType? = null

)
