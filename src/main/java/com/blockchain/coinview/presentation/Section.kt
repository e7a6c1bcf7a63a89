package com.blockchain.coinview.presentation

/** The groups of an asset's stats, in the order the stats tab shows them. */
enum class Section {
    BasicInfo,
    MarketMetrics,
    PricePerformance,
    SupplyMetrics
}
