/*
 * Model state for one meme coin view: the fixed asset, then details, historical rates and 24-hour
 * price delta, each wrapped separately in DataResource, and a plain list of quick actions.
 */
package com.blockchain.memes.presentation

import com.blockchain.coinview.MiniCoinViewQuickAction
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.core.asset.domain.DetailedAssetInformation
import com.blockchain.core.price.HistoricalRate
import com.blockchain.core.price.Prices24HrWithDelta
import com.blockchain.data.DataResource

import info.blockchain.balance.AssetInfo

data class MemeCoinViewModelState(
    val assetInfo: AssetInfo,
    val assetDetails: DataResource<DetailedAssetInformation>,
    val historicRateList: DataResource<List<HistoricalRate>>,
    val prices24HrWithDelta: DataResource<Prices24HrWithDelta>,
    val quickActions: List<MiniCoinViewQuickAction>
) : ModelState
