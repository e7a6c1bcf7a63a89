/*
 * Lists the navigation events that the status screen can emit, with one subclass per destination.
 * Each subclass carries, as immutable data, only the values that its destination needs.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.transactions.transactionprompts.TransactionPrompt
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed class CentralizedTradingStatusNavigation : NavigationEvent {
    /**
     * Carries the currency and the card acquirer credentials for the 3ds verification step.
     */
    data class Verification3ds(
        val currency: Currency,
        val cardAcquirerCredentials: CardAcquirerCredentials
    ) : CentralizedTradingStatusNavigation()

    /**
     * The Google Pay details are passed as a raw JSON string rather than as a typed object.
     */
    data class GooglePayConfirmation(val googlePayInfoJson: String) : CentralizedTradingStatusNavigation()

    /**
     * Identifies the card object and the payment id, plus the currency, for the CVV verification
     * step.
     */
    data class VerificationCvv(val card: PaymentMethod.Card, val paymentId: String, val currency: Currency) :
        CentralizedTradingStatusNavigation()

    /**
     * Only revenue may be null here. The order id, direction, traded amount and fiat amount are
     * always present.
     */
    data class TriggerEvent(
        val orderId: String,
        val direction: CentralizedTradingOrderDirection,
        val tradedAmount: Money,
        val fiatAmount: Money,
        val revenue: Money?,
    ) : CentralizedTradingStatusNavigation()

    data class CrossSell(
        val prompt: TransactionPrompt?,
    ) : CentralizedTradingStatusNavigation()
}
