/*
 * Serializable spender with a required address; a label missing from the JSON decodes as null.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApprovalSpenderDto(
    @SerialName("address") val address: String,
    @SerialName("label") val label: String? = null
)
