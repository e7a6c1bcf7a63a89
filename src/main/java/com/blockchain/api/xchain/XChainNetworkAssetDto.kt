package com.blockchain.api.xchain

import kotlinx.serialization.Serializable

/** One network an asset of a cross-chain group moves on, and the asset's ticker on that network. */
@Serializable
data class XChainNetworkAssetDto(
    val network: String,
    val chainAsset: String
)
