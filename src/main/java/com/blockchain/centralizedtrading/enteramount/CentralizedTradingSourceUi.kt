/*
 * Describes the source of funds for the trade: either a crypto holding or a payment method.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.outcome.Outcome
import com.blockchain.paymentmethods.common.PaymentMethodViewState
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed class CentralizedTradingSourceUi {
    /**
     * Available is an Outcome, so a failed balance lookup carries its Exception instead of a
     * Money.
     */
    data class Crypto(
        val currency: Currency,
        val available: Outcome<Exception, Money>,
    ) : CentralizedTradingSourceUi()

    data class PaymentMethod(
        val paymentMethod: PaymentMethodViewState,
    ) : CentralizedTradingSourceUi()
}
