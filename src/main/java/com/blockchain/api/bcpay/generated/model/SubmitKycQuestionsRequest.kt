/*
 * Holds a question context and a list of question nodes, serialized as the JSON fields context and
 * nodes.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because context is Contextual, the Json instance needs a KycQuestionContextType serializer
 * registered in its module.
 */
@Serializable
data class SubmitKycQuestionsRequest (

    @SerialName("context")
    @Contextual val context: KycQuestionContextType,

    @SerialName("nodes")
    val nodes: List<KycQuestionNode>

)
