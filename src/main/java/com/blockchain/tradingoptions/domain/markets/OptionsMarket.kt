package com.blockchain.tradingoptions.domain.markets

import java.math.BigDecimal

/**
 * An underlying the provider offers options on (its symbol is its id), with its spot price when the
 * provider quotes one and its change in percent over the last day when known.
 */
data class OptionsMarket(
    val id: String,
    val symbol: String,
    val displayName: String,
    val price: BigDecimal?,
    val priceChange: BigDecimal?,
) {
    val ticker: String get() = symbol
}
