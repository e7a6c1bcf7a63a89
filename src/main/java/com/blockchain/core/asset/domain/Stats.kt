/*
 * Immutable value bundling an asset's market figures with grouped ratios, price extremes and
 * supply data.
 */
package com.blockchain.core.asset.domain

import info.blockchain.balance.Money
import java.time.ZonedDateTime

/**
 * Scalar figures may be null, but the four grouped objects are always required.
 */
data class Stats(
    val genesisDate: ZonedDateTime?,
    val marketCapRank: Int?,
    val marketCap: Money?,
    val fullyDilutedValuation: Money?,
    val totalVolume: Money?,
    val totalValueLocked: Money?,
    val ratios: Ratios,
    val allTimeHigh: AllTimeHigh,
    val allTimeLow: AllTimeLow,
    val supplyMetrics: SupplyMetrics,
    val upVotes: Double?
)
