/*
 * Runs a Stripe 3-D Secure confirmation for a payment intent over a blank full-screen background,
 * with back navigation blocked. When the launcher returns any result, it sets a completion flag in
 * the previous back-stack entry's saved state. It then calls onBackPressed, so the previous screen
 * can read that flag.
 */
package com.blockchain.transactions.buy.status.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.theme.appColors
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.payments.paymentlauncher.rememberPaymentLauncher

@Composable
fun BuyStatus3dsVerificationStripe(
    apiKey: String,
    clientSecret: String,
    onBackPressed: () -> Unit
) {
    val previousBackStackEntry = localNavControllerProvider.current.previousBackStackEntry
    // Null when there is no previous entry, and then no flag is written.
    val savedStateHandle = previousBackStackEntry
        ?.savedStateHandle

    BackHandler { /* disabled back navigation during confirmation */ }
    Box(Modifier.fillMaxSize().background(appColors.background))
    val paymentLauncher = rememberPaymentLauncher(apiKey) { paymentResult ->
        savedStateHandle?.set("VERIFICATION_3DS_COMPLETE", true)
        onBackPressed()
    }
    // Keyed on Unit, so confirmation starts once when this enters composition and is not repeated
    // on recomposition.
    LaunchedEffect(Unit) {
        paymentLauncher.confirm(
            ConfirmPaymentIntentParams.create(clientSecret)
        )
    }
}
