/*
 * Defines the closed set of events the deposit preview screen can emit, all typed to
 * BcPayDepositPreviewModelState, so a when over them can be exhaustive without an else branch.
 */
package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.google.android.gms.wallet.PaymentData

sealed interface BcPayDepositPreviewIntent : Intent<BcPayDepositPreviewModelState> {
    data object PayClicked : BcPayDepositPreviewIntent

    data class VerificationCvvComplete(val isVerified: Boolean) : BcPayDepositPreviewIntent

    data class Verification3dsComplete(val isVerified: Boolean) : BcPayDepositPreviewIntent

    data object RetryQuoteRefresh : BcPayDepositPreviewIntent

    /**
     * Only the success case carries Google Pay's PaymentData.
     */
    data class GooglePayConfirmationSuccessful(val paymentData: PaymentData) : BcPayDepositPreviewIntent

    data object GooglePayConfirmationCancelled : BcPayDepositPreviewIntent

    data object GooglePayConfirmationFailed : BcPayDepositPreviewIntent
}
