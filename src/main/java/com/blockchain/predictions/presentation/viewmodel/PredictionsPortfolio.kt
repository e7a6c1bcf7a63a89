/*
 * Pairs a portfolio's total value with the cash still available, both kept as Money amounts.
 */
package com.blockchain.predictions.presentation.viewmodel

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

data class PredictionsPortfolio(
    val total: Money,
    val cashAvailable: Money
) {
    companion object {
        /**
         * Builds an empty portfolio in which both amounts are zero in the same given fiat
         * currency.
         */
        fun zero(currency: FiatCurrency): PredictionsPortfolio {
            return PredictionsPortfolio(
                total = Money.zero(currency),
                cashAvailable = Money.zero(currency)
            )
        }
    }
}
