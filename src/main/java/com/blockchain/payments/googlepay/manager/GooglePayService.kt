package com.blockchain.payments.googlepay.manager

import com.blockchain.payments.googlepay.manager.request.GooglePayRequest
import kotlinx.serialization.json.Json

class GooglePayService(private val json: Json) {
    /** The request as the payment sheet takes it. */
    fun requestToJson(request: GooglePayRequest): String = json.encodeToString(GooglePayRequest.serializer(), request)
}
