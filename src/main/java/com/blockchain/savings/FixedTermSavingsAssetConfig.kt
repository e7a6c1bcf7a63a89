/*
 * One asset's base rate in percent and its term offerings.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency

data class FixedTermSavingsAssetConfig(
    val currency: Currency,
    val baseRatePercent: Double,
    val terms: List<FixedTermSavingsTermOffering>
)
