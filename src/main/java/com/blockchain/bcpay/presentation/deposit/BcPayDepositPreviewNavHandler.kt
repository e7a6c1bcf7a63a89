package com.blockchain.bcpay.presentation.deposit

import androidx.compose.runtime.MutableState

import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.paymentmethods.card.verification.CvvVerificationProviderKind

/**
 * product is used only to build the CVV verification provider kind.
 */
internal fun handleDepositPreviewNavEvent(
    event: NavigationEvent,
    blockchainNavigation: BlockchainFeatureNavigation,
    onOrderCompleted: (BcPayDepositPreviewNavEvent.OrderCompleted) -> Unit,
    exit: () -> Unit,
    product: BcPayProduct,
    onShowStatus: (BcPayDepositPreviewNavEvent.ShowStatus) -> Unit,
    googlePayInfoJsonState: MutableState<String>,
) {
    // Only BcPayDepositPreviewNavEvent may be passed; any other NavigationEvent throws
    // ClassCastException at this cast.
    when (val navEvent = event as BcPayDepositPreviewNavEvent) {
        is BcPayDepositPreviewNavEvent.OrderCompleted -> {
            // The callback receives the order before exit is called.
            onOrderCompleted(navEvent)
            exit()
        }

        BcPayDepositPreviewNavEvent.OrderCompletedWithNoCompletionData -> exit()

        is BcPayDepositPreviewNavEvent.Verification3ds ->
            blockchainNavigation.startVerify3ds(navEvent.currency, navEvent.credentials)

        is BcPayDepositPreviewNavEvent.VerificationCvv ->
            blockchainNavigation.startVerifyCvv(
                CvvVerificationProviderKind.BcPay(product),
                navEvent.currency,
                navEvent.card,
                navEvent.paymentId,
            )

        is BcPayDepositPreviewNavEvent.ShowStatus -> onShowStatus(navEvent)

        is BcPayDepositPreviewNavEvent.GooglePayConfirmation ->
            googlePayInfoJsonState.value = navEvent.googlePayInfoJson
    }
}
