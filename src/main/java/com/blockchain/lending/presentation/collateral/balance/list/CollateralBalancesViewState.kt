package com.blockchain.lending.presentation.collateral.balance.list

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.Collateral

// region View State

data class CollateralBalancesViewState(
    val balances: DataResource<List<Collateral>>,
) : ViewState

// endregion
