package com.blockchain.tradingoptions.domain.markets

import java.math.BigDecimal

/** A market's latest price and its change in percent over the last day. */
data class OptionsQuote(
    val price: BigDecimal,
    val priceChange: BigDecimal?,
)
