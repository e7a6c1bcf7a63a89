/*
 * Holds the asset and amount of a borrow in progress; init must run before either getter or
 * updateAmount is used, otherwise the lateinit fields throw.
 */
package com.blockchain.lending.presentation.loan.borrow

import com.blockchain.lending.LoanAsset

import info.blockchain.balance.Money

import java.math.BigDecimal

class BorrowTransaction {
    private lateinit var _account: LoanAsset
    private lateinit var _amount: Money

    val account: LoanAsset
        get() = _account

    val amount: Money
        get() = _amount

    fun init(
        asset: LoanAsset
    ) {
        this._account = asset
        this._amount = Money.fromMajor(
            asset.currency,
            BigDecimal.ZERO
        )
    }

    fun updateAmount(newAmount: Money) {
        // Rejects an amount in any other currency with IllegalStateException, so amount always
        // stays in the account's currency.
        check(
            newAmount.currency == account.currency
        )
        this._amount = newAmount
    }
}
