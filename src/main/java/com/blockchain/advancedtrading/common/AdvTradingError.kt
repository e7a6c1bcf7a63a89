/*
 * Describes trade errors: a balance shortfall names its Currency, while each of the two limit
 * cases carries a Money amount.
 */
package com.blockchain.advancedtrading.common

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed class AdvTradingError {
    data class NotEnoughBalance(val currency: Currency) : AdvTradingError()

    data class BelowMinLimit(val amount: Money) : AdvTradingError()

    data class AboveMaxLimit(val amount: Money) : AdvTradingError()
}
