/*
 * Screen data for the add-collateral status: the amount and its request status.
 */
package com.blockchain.lending.presentation.collateral.add.status

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

data class AddCollateralStatusViewState(
    val amount: Money,
    val status: DataResource<Unit>
) : ViewState {
    /**
     * Any status other than Loading, such as the service's returned result, allows the screen to
     * be dismissed.
     */
    val canDismiss: Boolean
        get() = status != DataResource.Loading
}
