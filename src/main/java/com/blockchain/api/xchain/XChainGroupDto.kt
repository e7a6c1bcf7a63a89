/*
 * Serializable group that pairs a symbol string with its list of XChainNetworkAssetDto entries.
 */
package com.blockchain.api.xchain

import kotlinx.serialization.Serializable

@Serializable
data class XChainGroupDto(
    val assets: List<XChainNetworkAssetDto>,
    val symbol: String
)
