package com.blockchain.domain.paymentmethods.model

import info.blockchain.balance.Money

/** A deposit's or withdrawal's payment as the backend holds it. */
data class PaymentDetails(
    val paymentId: String,
    val amount: Money?,
    val status: PaymentDetailsStatus,
)

/** Where a payment stands; an error carries the backend's error code. */
sealed class PaymentDetailsStatus {
    data object Pending : PaymentDetailsStatus()
    data object Cleared : PaymentDetailsStatus()
    data object Complete : PaymentDetailsStatus()
    data object ManualReview : PaymentDetailsStatus()
    data class Error(val error: String?) : PaymentDetailsStatus()
    data object Unknown : PaymentDetailsStatus()
}
