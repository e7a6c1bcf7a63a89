package com.blockchain.lending.presentation.loan.repay.checkout

import com.blockchain.data.DataResource
import info.blockchain.balance.Money

/** The rows of the repay checkout, in the order they show. */
sealed interface RepayCheckoutItem {
    data object From : RepayCheckoutItem
    data class InterestRepayment(val value: DataResource<Money>) : RepayCheckoutItem
    data class PrincipalRepayment(val value: DataResource<Money>) : RepayCheckoutItem
    data class EarlyRepaymentFee(val value: DataResource<EarlyRepaymentCheckoutUi>) : RepayCheckoutItem
    data class OutstandingAfterRepayment(val value: DataResource<Money>) : RepayCheckoutItem
}
