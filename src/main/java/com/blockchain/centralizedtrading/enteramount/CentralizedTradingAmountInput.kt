/*
 * Holds an entered amount as a fiat value and a currency value, and returns whichever one the
 * given input side selects.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.componentlib.control.InputCurrency
import info.blockchain.balance.Money

interface CentralizedTradingAmountInput {
    val fiatAmount: Money
    val currencyAmount: Money

    /**
     * The when is exhaustive over InputCurrency: Currency1 returns fiatAmount and Currency2
     * returns currencyAmount.
     */
    fun getBy(inputCurrency: InputCurrency): Money =
        when (inputCurrency) {
            InputCurrency.Currency1 -> fiatAmount
            InputCurrency.Currency2 -> currencyAmount
        }
}
