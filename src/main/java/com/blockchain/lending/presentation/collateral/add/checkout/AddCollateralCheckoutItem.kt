package com.blockchain.lending.presentation.collateral.add.checkout

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

/** The rows of the add-collateral checkout. */
sealed interface AddCollateralCheckoutItem {
    data object From : AddCollateralCheckoutItem
    data object To : AddCollateralCheckoutItem
    data class BorrowingPowerAdded(val value: DataResource<Money>) : AddCollateralCheckoutItem
    data class LtvChange(val value: DataResource<com.blockchain.lending.LtvChange>) : AddCollateralCheckoutItem
    data object ProcessingTime : AddCollateralCheckoutItem
}

/** The checkout takes no intents (its confirm navigates). */
sealed interface AddCollateralCheckoutIntent : Intent<AddCollateralCheckoutModelState>
