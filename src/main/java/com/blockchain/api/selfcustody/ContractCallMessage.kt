/*
 * Serializable contract call payload with address and amount as strings; data defaults to null, so
 * input without it still decodes.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractCallMessage(
    @SerialName("address") val address: String,
    @SerialName("amount") val amount: String,
    @SerialName("data") val data: String? = null
)
