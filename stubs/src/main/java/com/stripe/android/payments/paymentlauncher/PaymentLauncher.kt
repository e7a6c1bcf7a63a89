// Stand-in for the payments SDK's PaymentLauncher (stripe-android's dependencies are not served here).
// Only what the buy flow's 3DS step calls. The card issuer's challenge cannot be shown here, so a
// confirmation ends as canceled.
package com.stripe.android.payments.paymentlauncher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.stripe.android.model.ConfirmPaymentIntentParams

sealed class PaymentResult {
    data object Completed : PaymentResult()
    data object Canceled : PaymentResult()
    data class Failed(val throwable: Throwable) : PaymentResult()
}

fun interface PaymentLauncher {
    fun confirm(params: ConfirmPaymentIntentParams)
}

@Composable
fun rememberPaymentLauncher(
    publishableKey: String,
    stripeAccountId: String? = null,
    callback: (PaymentResult) -> Unit
): PaymentLauncher {
    val currentCallback = rememberUpdatedState(callback)
    return remember(publishableKey, stripeAccountId) {
        PaymentLauncher { currentCallback.value(PaymentResult.Canceled) }
    }
}
