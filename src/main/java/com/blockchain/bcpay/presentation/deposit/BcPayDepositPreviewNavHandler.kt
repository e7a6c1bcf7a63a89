/*
 * Turns a deposit-preview navigation event into a screen callback, a verification flow started
 * through navigation, or a write to the Google Pay state holder, using the callbacks and product
 * the screen passes in.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.compose.runtime.MutableState

import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.paymentmethods.card.verification.CvvVerificationProviderKind

internal fun handleDepositPreviewNavEvent(
    navEvent: NavigationEvent,
    navigation: BlockchainFeatureNavigation,
    onOrderCompleted: (BcPayDepositPreviewNavEvent.OrderCompleted) -> Unit,
    onExit: () -> Unit,
    product: BcPayProduct,
    onShowStatus: (BcPayDepositPreviewNavEvent.ShowStatus) -> Unit,
    googlePayPaymentMethod: MutableState<String?>,
) {
    // The cast throws ClassCastException for any other NavigationEvent, and the when covers every
    // sealed case.
    when (val event = navEvent as BcPayDepositPreviewNavEvent) {
        is BcPayDepositPreviewNavEvent.OrderCompleted -> {
            // Hands over the completed order first and then exits, so onOrderCompleted always runs
            // before onExit.
            onOrderCompleted(event)
            onExit()
        }

        BcPayDepositPreviewNavEvent.OrderCompletedWithNoCompletionData -> onExit()

        is BcPayDepositPreviewNavEvent.Verification3ds ->
            navigation.startVerify3ds(event.currency, event.credentials)

        is BcPayDepositPreviewNavEvent.VerificationCvv ->
            navigation.startVerifyCvv(
                CvvVerificationProviderKind.BcPay(product),
                event.currency,
                event.card,
                event.paymentId,
            )

        is BcPayDepositPreviewNavEvent.ShowStatus -> onShowStatus(event)

        is BcPayDepositPreviewNavEvent.GooglePayConfirmation ->
            googlePayPaymentMethod.value = event.googlePayInfoJson
    }
}
