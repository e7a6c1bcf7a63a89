/*
 * Holds the loan being repaid and the amount to repay. init must run before anything reads or
 * updates them, because both backing fields are lateinit.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.Loan
import info.blockchain.balance.Money
import java.math.BigDecimal

class RepayTransaction {

    private lateinit var _account: Loan
    private lateinit var _amount: Money

    val account: Loan
        get() = _account
    val amount: Money
        get() = _amount

    fun init(loan: Loan) {
        _account = loan
        // Starts at zero in the loan's currency, so the amount is never null once init has run.
        _amount = Money.fromMajor(loan.currency, BigDecimal.ZERO)
    }

    fun updateAmount(money: Money) {
        // An amount in any currency other than the loan's throws IllegalStateException.
        check(money.currency == _account.currency)
        _amount = money
    }
}
