/*
 * Outcome of a Google Pay confirmation: either the returned payment data or a cancellation.
 */
package com.blockchain.transactions.buy.status.composable

import com.google.android.gms.wallet.PaymentData

sealed interface GooglePayConfirmationResult {
    data class Confirmed(val paymentData: PaymentData) : GooglePayConfirmationResult
    data object Canceled : GooglePayConfirmationResult
}
