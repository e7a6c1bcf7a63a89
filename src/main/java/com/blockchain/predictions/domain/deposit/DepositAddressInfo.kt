/*
 * Pairs a deposit address with an optional etaMillis value, which is null when not given.
 */
package com.blockchain.predictions.domain.deposit

data class DepositAddressInfo(
    val address: String,
    val etaMillis: Long?,
)
