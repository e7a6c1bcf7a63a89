package com.blockchain.lending.presentation.collateral.balance.detail

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.Collateral

sealed interface CollateralBalanceDetailIntent : Intent<CollateralBalanceDetailModelState> {
    data object AddCollateral : CollateralBalanceDetailIntent
    data object RemoveCollateral : CollateralBalanceDetailIntent
}

data class CollateralBalanceDetailViewState(val collateral: DataResource<Collateral>) : ViewState
