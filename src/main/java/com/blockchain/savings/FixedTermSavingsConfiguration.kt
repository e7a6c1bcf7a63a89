package com.blockchain.savings

data class FixedTermSavingsConfiguration(
    val assets: List<FixedTermSavingsAssetConfig>
)
