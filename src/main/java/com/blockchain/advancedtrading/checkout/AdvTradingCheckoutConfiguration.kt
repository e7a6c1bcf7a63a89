/*
 * Builds a checkout configuration from a pair's accounts, a limit price and one amount by filling
 * limit-order values in a single chain. The amount's currency decides whether it is stored as the
 * asset side or the quote side of the order.
 */
package com.blockchain.advancedtrading.checkout

import com.blockchain.advancedtrading.AdvTradingPairAccounts
import com.blockchain.advancedtrading.common.AdvTradingLimitOrderValues
import com.blockchain.presentation.extensions.toUserInput
import info.blockchain.balance.Money

data class AdvTradingCheckoutConfiguration(
    val pairAccounts: AdvTradingPairAccounts,
    val values: AdvTradingLimitOrderValues
) {
    companion object {
        fun newInstance(pairAccounts: AdvTradingPairAccounts, price: Money, amount: Money): AdvTradingCheckoutConfiguration {
            // Starts from values scaled by the pair's price and amount fraction scales, then
            // applies the price before the amount, each step's result feeding the next.
            val values = AdvTradingLimitOrderValues.newInstance(
                pair = pairAccounts.currencyPair,
                priceFractionScale = pairAccounts.priceFractionScale,
                amountFractionScale = pairAccounts.amountFractionScale
            ).withNewLimitPrice(
                cryptoAmount = price,
                userInput = price.toUserInput()
            ).let { values ->
                if (amount.currency == pairAccounts.assetAccount.currency) {
                    // An amount in the asset account's currency is taken as the asset amount.
                    values.withNewAssetAmount(
                        cryptoAmount = amount,
                        userInput = amount.toUserInput()
                    )
                } else {
                    // Any other currency, including one that matches neither side of the pair, is
                    // treated as the quote amount.
                    values.withNewQuoteAmount(
                        cryptoAmount = amount,
                        userInput = amount.toUserInput()
                    )
                }
            }

            return AdvTradingCheckoutConfiguration(
                pairAccounts = pairAccounts,
                values = values,
            )
        }
    }
}
