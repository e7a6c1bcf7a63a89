/*
 * Holds three valuation ratios as nullable Doubles, so any one may be missing.
 */
package com.blockchain.core.asset.domain

data class Ratios(
    val marketCapFdvRatio: Double?,
    val mcapToTvlRatio: Double?,
    val fdvToTvlRatio: Double?
)
