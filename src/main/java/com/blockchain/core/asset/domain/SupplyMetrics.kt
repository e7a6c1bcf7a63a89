/*
 * Immutable value holding an asset's supply amounts and circulating share; every field may be
 * null.
 */
package com.blockchain.core.asset.domain

import info.blockchain.balance.Money

data class SupplyMetrics(
    val totalSupply: Money?,
    val maxSupply: Money?,
    val circulatingSupply: Money?,
    val circulatingPercentage: Double?
)
