package com.blockchain.centralizedtrading.common

import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.nabu.datamanagers.TransferLimits

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

/**
 * Represents the amount in the context of centralized trading.
 */
interface CentralizedTradingAmount {
    /**
     * Represents the amount in fiat currency.
     */
    val fiatAmount: Money

    val currencyAmount: Money

    /**
     * Nullable, so callers must handle a missing rate.
     */
    val exchangeRate: ExchangeRate?

    val limits: TransferLimits?

    /**
     * The preferred input currency.
     */
    val preferredInput: InputCurrency

    /**
     * Returns [fiatAmount] for [InputCurrency.Currency1] and [currencyAmount] for [InputCurrency.Currency2].
     */
    fun getBy(inputCurrency: InputCurrency): Money {
        // The when must cover every case to return Money, so a new InputCurrency case stops this
        // compiling until a branch is added.
        return when (inputCurrency) {
            InputCurrency.Currency1 -> fiatAmount
            InputCurrency.Currency2 -> currencyAmount
        }
    }
}
