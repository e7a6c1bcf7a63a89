package com.blockchain.savings

data class FixedTermSavingsConfiguration(
    val assets: List<FixedTermSavingsAssetConfig>
)

/** The highest rate of any term of any asset, in percent; null when nothing is offered. */
fun FixedTermSavingsConfiguration.maxRatePercent(): Double? =
    assets.flatMap { it.terms }.maxOfOrNull { it.ratePercent }
