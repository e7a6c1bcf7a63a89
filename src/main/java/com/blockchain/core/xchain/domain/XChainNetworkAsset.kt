package com.blockchain.core.xchain.domain

import info.blockchain.balance.CoinNetwork

/** A network an asset of a trading account moves on, and the asset's ticker on that network. */
data class XChainNetworkAsset(
    val coinNetwork: CoinNetwork,
    val chainAssetTicker: String,
)
