/*
 * Gives the view only a list of assets, wrapped in DataResource so Loading reaches it.
 */
package com.blockchain.bcpay.presentation.buy

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo

data class BcPayBuySelectAssetViewState(
    val assets: DataResource<List<AssetInfo>>
) : ViewState
