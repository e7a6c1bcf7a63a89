/*
 * Immutable view state for a single meme coin screen, combining the asset with three separately
 * loaded resources and its quick actions.
 */
package com.blockchain.memes.presentation

import com.blockchain.coinview.MiniCoinViewQuickAction
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.core.asset.domain.DetailedAssetInformation
import com.blockchain.core.price.HistoricalRate
import com.blockchain.core.price.Prices24HrWithDelta
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo

data class MemeCoinViewViewState(
    val assetInfo: AssetInfo,
    val assetDetails: DataResource<DetailedAssetInformation>,
    val historicRateList: DataResource<List<HistoricalRate>>,
    val prices24HrWithDelta: DataResource<Prices24HrWithDelta>,
    val quickActions: List<MiniCoinViewQuickAction>,
) : ViewState {
    /**
     * Returns true when any of the three resources is still Loading; quickActions and assetInfo
     * are not checked. Example: details loaded, rates Loading, prices failed gives true.
     */
    fun isLoading() = listOf(
        assetDetails,
        historicRateList,
        prices24HrWithDelta,
    ).any {
        it == DataResource.Loading
    }
}
