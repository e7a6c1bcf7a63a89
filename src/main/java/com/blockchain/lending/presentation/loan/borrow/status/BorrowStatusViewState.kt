/*
 * Pairs the requested amount with the borrow status; dismissal is allowed only once status is no
 * longer Loading.
 */
package com.blockchain.lending.presentation.loan.borrow.status

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

data class BorrowStatusViewState(
    val amount: Money,
    val status: DataResource<Money>,
) : ViewState {
    val canDismiss: Boolean
        get() = status !is DataResource.Loading
}
