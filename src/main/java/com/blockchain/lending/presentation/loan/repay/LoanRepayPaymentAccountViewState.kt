/*
 * Label, logo and balance shown for a payment account. The balance may be null.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.image.LogoValue
import info.blockchain.balance.Money

internal data class LoanRepayPaymentAccountViewState(
    val label: String,
    val logo: LogoValue,
    val balance: Money?
)
