package com.blockchain.payments.googlepay.interceptor

import com.blockchain.payments.googlepay.interceptor.response.PaymentDataResponse
import com.google.android.gms.wallet.PaymentData
import kotlinx.serialization.json.Json

class PaymentDataMapper(private val json: Json) {
    fun getPaymentDataResponse(paymentData: PaymentData): PaymentDataResponse =
        json.decodeFromString(PaymentDataResponse.serializer(), paymentData.toJson())
}
