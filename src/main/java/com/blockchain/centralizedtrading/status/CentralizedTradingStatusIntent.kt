/*
 * User events that drive the status model: Google Pay success or failure, finished CVV or 3-D
 * Secure checks, and a cross-sell request.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.google.android.gms.wallet.PaymentData

sealed class CentralizedTradingStatusIntent : Intent<CentralizedTradingStatusModelState> {

    data class GooglePayConfirmationSuccessful(
        val paymentData: PaymentData
    ) : CentralizedTradingStatusIntent()

    data object GooglePayConfirmationFailed : CentralizedTradingStatusIntent()

    data object VerificationCvvComplete : CentralizedTradingStatusIntent()

    /**
     * Unlike the CVV completion, this one reports whether verification succeeded.
     */
    data class Verification3dsComplete(
        val isVerified: Boolean
    ) : CentralizedTradingStatusIntent()

    data object CrossSell : CentralizedTradingStatusIntent()
}
