package com.blockchain.lending.presentation.collateral.remove.checkout

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.data.DataResource

/** The rows of the remove-collateral checkout. */
sealed interface RemoveCollateralCheckoutItem {
    data object From : RemoveCollateralCheckoutItem
    data object To : RemoveCollateralCheckoutItem
    data class LtvChange(val value: DataResource<com.blockchain.lending.LtvChange>) : RemoveCollateralCheckoutItem
    data object ProcessingTime : RemoveCollateralCheckoutItem
}

/** The checkout takes no intents (its confirm navigates). */
sealed interface RemoveCollateralCheckoutIntent : Intent<RemoveCollateralCheckoutModelState>

/** The checkout sends no navigation events. */
sealed interface RemoveCollateralCheckoutAction : NavigationEvent
