package com.blockchain.lending.presentation.collateral.balance.list

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface CollateralBalancesIntent : Intent<CollateralBalancesModelState> {
    data object LoadData : CollateralBalancesIntent
    data object AddCollateralClicked : CollateralBalancesIntent
}

sealed interface CollateralBalancesNavigation : NavigationEvent {
    data object SelectCollateralAccount : CollateralBalancesNavigation
}
