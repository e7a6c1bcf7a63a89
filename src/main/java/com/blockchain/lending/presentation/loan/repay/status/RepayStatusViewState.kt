/*
 * View state for repay status: the repaid amount and the request status.
 */
package com.blockchain.lending.presentation.loan.repay.status

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

data class RepayStatusViewState(
    val amount: Money,
    val status: DataResource<Unit>
) : ViewState {
    /**
     * Allows dismissal only after the repayment has finished, whether it succeeded or failed.
     */
    val canDismiss
        get() = status != DataResource.Loading
}
