/*
 * Maps a JSON reply to a context, a list of question nodes and an optional header.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The context field is contextual, so the Json instance must register a serializer for its type; a
 * missing header decodes as null.
 */
@Serializable
public data class GetKycQuestions200Response(
    @Contextual
    @SerialName(value = "context")
    val context: KycQuestionContextType,

    @SerialName(value = "nodes")
    val nodes: kotlin.collections.List<KycQuestionNode>,

    @SerialName(value = "header")
    val header: HeaderType? = null

)
