package com.blockchain.domaincomponents.assets

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.presentation.balance.WalletBalance

/**
 * [assets] holds what the list shows, at most the section's size of crypto assets; [hasMoreAssets]
 * tells that the wallet has more than that (the "See all" of a dashboard).
 */
data class AssetsViewState(
    val balance: WalletBalance?,
    val assets: DataResource<List<HomeAssetGroupsUi>>,
    val hasMoreAssets: Boolean,
) : ViewState
