/*
 * Holds the account and amount chosen for adding collateral. Call init first, because the lateinit
 * fields and accountBalance throw until it sets the account and a zero amount in that account's
 * currency.
 */
package com.blockchain.lending.presentation.collateral.add

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.noCoMap
import info.blockchain.balance.Money
import java.math.BigDecimal

class AddCollateralTransaction {
    lateinit var amount: Money
    lateinit var account: AccountWithBalance<*>
    val accountBalance: Outcome<Exception, Money>
        get() = account.balance.noCoMap { it.total }

    fun init(account: AccountWithBalance<*>) {
        this.account = account
        amount = Money.fromMajor(account.currency, BigDecimal.ZERO)
    }

    fun updateAmount(amount: Money) {
        check(amount.currency == account.currency)
        this.amount = amount
    }
}
