/*
 * Pairs a limit order's crypto amount with the typed text and fraction scale.
 */
package com.blockchain.advancedtrading.common

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class AdvTradingLimitOrderValue(
    val cryptoAmount: Money,
    val userInput: String,
    val fractionScale: Int
) {
    companion object {
        /**
         * Zero amount with text "0", so isSet starts false.
         */
        fun empty(currency: Currency, fractionScale: Int): AdvTradingLimitOrderValue {
            return AdvTradingLimitOrderValue(
                cryptoAmount = Money.zero(currency),
                userInput = "0",
                fractionScale = fractionScale
            )
        }
    }

    /**
     * Zero or negative amounts count as unset.
     */
    val isSet: Boolean
        get() = cryptoAmount.isPositive
}
