/*
 * Serializable deposit address with a fee estimate as text; the millisecond ETA may be null.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class DepositAddressResponse(
    val depositAddress: String,
    val estimatedDepositFee: String,
    val estimatedDepositEtaMillis: Long?,
)
