/*
 * Models one node of a KYC question tree for kotlinx.serialization; children holds nested nodes of
 * the same type, so a whole tree decodes recursively.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KycQuestionNode(
    @SerialName("id")
    val id: String,
    @Contextual
    @SerialName("type")
    val type: KycQuestionNodeType,
    @SerialName("text")
    val text: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("instructions")
    val instructions: String? = null,
    @SerialName("isDropdown")
    val isDropdown: Boolean? = null,
    @SerialName("hint")
    val hint: String? = null,
    @SerialName("input")
    val input: String? = null,
    @SerialName("instruction")
    val instruction: String? = null,
    @SerialName("regex")
    val regex: String? = null,
    @SerialName("checked")
    val checked: Boolean? = null,
    @SerialName("children")
    val children: List<KycQuestionNode>? = null,
    @Contextual
    @SerialName("style")
    val style: KycQuestionStyleType? = null
)
