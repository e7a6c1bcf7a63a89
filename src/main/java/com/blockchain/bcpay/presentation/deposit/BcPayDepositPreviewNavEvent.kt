/*
 * Defines the closed set of navigation events the deposit preview emits. The view model creates
 * them, and handleDepositPreviewNavEvent consumes each case in one exhaustive when, so a new case
 * needs a new branch there.
 */
package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.navigation.BcPayStatusKind
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.paymentmethods.card.CardAcquirerCredentials

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed interface BcPayDepositPreviewNavEvent : NavigationEvent {
    data class OrderCompleted(
        val product: BcPayProduct,
        val orderId: String,
        val asset: Currency,
        val resultAmount: Money,
        val depositAddress: String,
        val paymentMethod: PaymentMethodType,
    ) : BcPayDepositPreviewNavEvent

    /**
     * Emitted when an order completes but the transaction has no payment method type, so the
     * handler only exits without reporting completion.
     */
    data object OrderCompletedWithNoCompletionData : BcPayDepositPreviewNavEvent

    data class ShowStatus(
        val kind: BcPayStatusKind,
        val title: String,
        val message: String,
    ) : BcPayDepositPreviewNavEvent

    /**
     * Carries the Google Pay request JSON, which the handler stores in a state holder instead of
     * navigating.
     */
    data class GooglePayConfirmation(
        val googlePayInfoJson: String,
    ) : BcPayDepositPreviewNavEvent

    data class Verification3ds(
        val currency: Currency,
        val credentials: CardAcquirerCredentials,
    ) : BcPayDepositPreviewNavEvent

    data class VerificationCvv(
        val currency: Currency,
        val card: PaymentMethod.Card,
        val paymentId: String,
    ) : BcPayDepositPreviewNavEvent
}
