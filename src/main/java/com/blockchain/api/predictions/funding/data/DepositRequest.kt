/*
 * Holds a deposit request's provider, user address and nested details for kotlinx serialization;
 * each field is optional and defaults to null.
 */
package com.blockchain.api.predictions.funding.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DepositRequest(
    @SerialName("provider")
    val provider: String? = null,
    @SerialName("userAddress")
    val userAddress: String? = null,
    @SerialName("details")
    val details: DepositRequestDetails? = null
)
