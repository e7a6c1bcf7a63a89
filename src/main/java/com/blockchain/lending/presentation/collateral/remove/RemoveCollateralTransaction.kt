/*
 * Holds the mutable state of one remove-collateral transaction: the chosen collateral, the amount
 * and a test flag. init must run first, because reading account or amount, or calling
 * updateAmount, before it throws on the unset lateinit fields.
 */
package com.blockchain.lending.presentation.collateral.remove

import com.blockchain.lending.Collateral

import info.blockchain.balance.Money

import java.math.BigDecimal

class RemoveCollateralTransaction {
    private lateinit var _account: Collateral
    val account: Collateral
        get() = _account

    private lateinit var _amount: Money
    val amount: Money
        get() = _amount

    private var _allowMoreThanMaxForTest: Boolean = false
    val allowMoreThanMaxForTest: Boolean
        get() = _allowMoreThanMaxForTest

    fun init(collateral: Collateral) {
        _account = collateral
        _amount = Money.fromMajor(collateral.currency, BigDecimal.ZERO)
    }

    fun updateAmount(amount: Money) {
        // An amount in any other currency throws IllegalStateException and leaves the stored
        // amount unchanged.
        check(amount.currency == _account.currency)
        _amount = amount
    }

    fun updateAllowMoreThanMaxForTest(allowMoreThanMaxForTest: Boolean) {
        _allowMoreThanMaxForTest = allowMoreThanMaxForTest
    }
}
