/*
 * Screen state for the removal result, holding the requested amount and the request status.
 */
package com.blockchain.lending.presentation.collateral.remove.status

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

data class RemoveCollateralStatusViewState(
    val amount: Money,
    val status: DataResource<Unit>,
) : ViewState {

    /**
     * True once the status is anything other than Loading.
     */
    val canDismiss: Boolean
        get() = status != DataResource.Loading
}
