package com.blockchain.paymentmethods.card.verification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.blockchain.transactions.buy.status.composable.GooglePayConfirmationResult
import com.google.android.gms.wallet.PaymentSheet

/**
 * Shows the Google Pay payment sheet for [paymentDataJson] (a payment data request) once, and
 * hands its answer to [onResult], or the error it fails with to [onFailure].
 */
@Composable
fun VerificationGooglePay(
    paymentDataJson: String,
    onResult: (GooglePayConfirmationResult) -> Unit,
    onFailure: (Exception) -> Unit,
) {
    LaunchedEffect(paymentDataJson) {
        try {
            onResult(GooglePayConfirmationResult.Confirmed(PaymentSheet.loadPaymentData(paymentDataJson)))
        } catch (e: Exception) {
            onFailure(e)
        }
    }
}
