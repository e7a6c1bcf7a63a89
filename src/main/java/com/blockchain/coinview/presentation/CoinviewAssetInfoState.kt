package com.blockchain.coinview.presentation

import com.blockchain.core.asset.domain.AiInfo

/** What is known of an asset beside its price: its description, links and AI analysis. */
data class CoinviewAssetInfoState(
    val description: String?,
    val website: String?,
    val aiInfo: AiInfo?
)
