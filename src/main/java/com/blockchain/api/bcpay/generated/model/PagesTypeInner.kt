/*
 * Pairs a required KycQuestionNode list with a HeaderType header that defaults to null when the
 * field is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PagesTypeInner(

    @SerialName(value = "nodes") @Required val nodes: List<KycQuestionNode>,

    @SerialName(value = "header") val header: HeaderType? = null
)
