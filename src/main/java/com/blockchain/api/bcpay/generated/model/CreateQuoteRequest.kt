/*
 * Models a quote request as JSON via kotlinx.serialization: currency pair and amount are plain
 * strings, the payment method is an enum, and the wallet address is optional.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateQuoteRequest(
    @SerialName(value = "currencyPair")
    val currencyPair: String,
    @SerialName(value = "amount")
    val amount: String,
    @SerialName(value = "paymentMethod")
    val paymentMethod: PaymentMethod,
    @SerialName(value = "walletAddress")
    val walletAddress: String? = null
) {
    /**
     * Each constant's JSON name matches its value string, so either form can be sent or compared.
     */
    @Serializable
    enum class PaymentMethod(val value: String) {
        @SerialName(value = "CARD") `CARD`("CARD"),

        @SerialName(value = "APPLE_PAY") `APPLE_PAY`("APPLE_PAY"),

        @SerialName(value = "GOOGLE_PAY") `GOOGLE_PAY`("GOOGLE_PAY"),

        @SerialName(value = "BANK_TRANSFER_NIP") `BANK_TRANSFER_NIP`("BANK_TRANSFER_NIP")
    }
}
