/*
 * Pairs a symbol with an interval; equality compares both, including the code.
 */
package com.blockchain.perps.domain.markets

data class CandlesKey(
    val symbol: String,
    val interval: CandlesInterval
)
