/*
 * Serializable payload carrying type, withdraw token, network, destination address and amount;
 * amount stays a String, so no numeric conversion happens here.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class BuildTxPayload(
    val type: String,
    val withdrawToken: String,
    val network: String,
    val destinationAddress: String,
    val amount: String,
)
