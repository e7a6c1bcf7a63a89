/*
 * Models the entered amount as either a lone fiat input or a fiat value paired with a currency
 * value.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.componentlib.control.CurrencyValue

sealed class CentralizedTradingInputAmount {
    data class FiatOnly(val value: CurrencyValue.Input) : CentralizedTradingInputAmount()

    data class FiatAndCurrency(
        val fiatAmount: CurrencyValue,
        val currencyAmount: CurrencyValue,
    ) : CentralizedTradingInputAmount()
}
