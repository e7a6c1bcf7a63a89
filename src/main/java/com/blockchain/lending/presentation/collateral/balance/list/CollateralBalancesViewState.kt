package com.blockchain.lending.presentation.collateral.balance.list

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

// region View State

data class CollateralBalancesViewState(
    val balances: DataResource<Map<AssetInfo, Money>>,
) : ViewState

// endregion
