package com.blockchain.markets.domain

/**
 * The markets products that share this domain; the name keys their caches apart.
 */
enum class MarketFeature {
    Perps,
    Predictions
}
