/*
 * Enumerates the market overview statistics shown for a perps market.
 */
package com.blockchain.perps.presentation.details

enum class MarketOverview {
    DailyValueChange,
    DailyVolume,
    OpenInterest,
    FundingRate
}
