/*
 * Requests Google Pay payment data from the given JSON and reports the outcome through two
 * callbacks. A LaunchedEffect starts the request. A direct success yields Confirmed. A
 * ResolvableApiException launches its resolution intent, and that activity result then yields
 * Confirmed or Canceled. Any other failure goes to onError.
 */
package com.blockchain.transactions.buy.status.composable

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import org.koin.core.context.GlobalContext

@Composable
fun BuyStatusGooglePayConfirmation(
    googlePayInfoJson: String,
    onConfirmation: (GooglePayConfirmationResult) -> Unit,
    onError: (Exception) -> Unit
) {
    // The PaymentsClient comes from the Koin global container, and remember keeps the same
    // instance across recompositions.
    val client = remember {
        GlobalContext.get().get<PaymentsClient>()
    }

    val resolvePaymentForResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            // If the returned intent or its PaymentData is missing, no callback runs; result codes
            // other than OK or CANCELED are ignored too.
            Activity.RESULT_OK ->
                result.data?.let { intent ->
                    PaymentData.getFromIntent(intent)?.let { paymentData ->
                        onConfirmation(GooglePayConfirmationResult.Confirmed(paymentData))
                    }
                }

            Activity.RESULT_CANCELED -> {
                onConfirmation(GooglePayConfirmationResult.Canceled)
            }
        }
    }

    // Keyed on the JSON, so a new string reruns the request, while recomposing with the same
    // string does not.
    LaunchedEffect(googlePayInfoJson) {
        val request = PaymentDataRequest.fromJson(googlePayInfoJson)
        client.loadPaymentData(request).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                onConfirmation(GooglePayConfirmationResult.Confirmed(task.result))
            } else {
                when (val exception = task.exception) {
                    is ResolvableApiException -> {
                        resolvePaymentForResult.launch(
                            IntentSenderRequest.Builder(exception.resolution).build()
                        )
                    }

                    is ApiException -> {
                        onError(exception)
                    }

                    else -> {
                        // A failed task that carries no exception still reports an error, as a
                        // plain Exception.
                        onError(exception ?: Exception())
                    }
                }
            }
        }
    }
}
