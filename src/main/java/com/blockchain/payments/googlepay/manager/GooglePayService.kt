package com.blockchain.payments.googlepay.manager

import com.blockchain.payments.googlepay.manager.request.GooglePayRequest
import com.google.android.gms.wallet.PaymentSheet
import kotlinx.serialization.json.Json

class GooglePayService(private val json: Json) {
    /** The request as the payment sheet takes it. */
    fun requestToJson(request: GooglePayRequest): String = json.encodeToString(GooglePayRequest.serializer(), request)

    /** Whether the device can pay with Google Pay as [request] asks (a status request, with no amount). */
    suspend fun isGooglePayAvailable(request: GooglePayRequest): Boolean = PaymentSheet.isReadyToPay(requestToJson(request))
}
