/*
 * Describes where checkout funds come from: a crypto currency, or a payment method paired with its
 * currency.
 */
package com.blockchain.centralizedtrading.checkout

import com.blockchain.paymentmethods.common.PaymentMethodViewState
import info.blockchain.balance.Currency

internal sealed class CentralizedTradingCheckoutSourceUi {
    /**
     * Every case supplies a currency, so callers can read it without matching on the case.
     */
    abstract val currency: Currency

    data class Crypto(override val currency: Currency) : CentralizedTradingCheckoutSourceUi()
    data class PaymentMethod(
        override val currency: Currency,
        val paymentMethod: PaymentMethodViewState
    ) : CentralizedTradingCheckoutSourceUi()
}
