package com.blockchain.tradingoptions.domain.markets

import java.math.BigDecimal

/** An underlying the provider offers options on, with its spot price when the provider quotes one. */
data class OptionsMarket(
    val ticker: String,
    val asset: String,
    val price: BigDecimal?,
)
