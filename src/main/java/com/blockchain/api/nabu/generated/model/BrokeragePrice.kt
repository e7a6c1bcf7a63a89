/*
 * Models a brokerage price quote for kotlinx.serialization, keeping numeric fields as strings and
 * restricting order profile and payment method to two nested enums.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property but networkFee lacks a default, so decoding fails if its key is missing;
 * networkFee falls back to null.
 */
@Serializable
data class BrokeragePrice(
    @SerialName("currencyPair")
    val currencyPair: String,
    @SerialName("amount")
    val amount: String,
    @SerialName("price")
    val price: String,
    @SerialName("resultAmount")
    val resultAmount: String,
    @SerialName("dynamicFee")
    val dynamicFee: String,
    @SerialName("paymentMethod")
    val paymentMethod: PaymentMethod,
    @SerialName("orderProfileName")
    val orderProfileName: OrderProfileName,

    @SerialName("networkFee")
    val networkFee: String? = null,
) {

    /**
     * Each SerialName equals the constant's value string, so value gives the wire name directly;
     * JSON with an unlisted profile name cannot decode into this field.
     */
    @Serializable
    enum class OrderProfileName(val value: String) {
        @SerialName("SIMPLEBUY")
        SIMPLEBUY("SIMPLEBUY"),

        @SerialName("SWAP_INTERNAL")
        SWAP_INTERNAL("SWAP_INTERNAL"),

        @SerialName("SWAP_ON_CHAIN")
        SWAP_ON_CHAIN("SWAP_ON_CHAIN"),

        @SerialName("SWAP_FROM_USERKEY")
        SWAP_FROM_USERKEY("SWAP_FROM_USERKEY"),

        @SerialName("EXTERNAL_BROKERAGE_BUY")
        EXTERNAL_BROKERAGE_BUY("EXTERNAL_BROKERAGE_BUY"),

        @SerialName("EXTERNAL_BROKERAGE_SWAP_INTERNAL")
        EXTERNAL_BROKERAGE_SWAP_INTERNAL("EXTERNAL_BROKERAGE_SWAP_INTERNAL"),

        @SerialName("BCPAY_SIMPLEBUY")
        BCPAY_SIMPLEBUY("BCPAY_SIMPLEBUY"),
    }

    /**
     * Follows the same rule as OrderProfileName: value mirrors each serialized payment method
     * name.
     */
    @Serializable
    enum class PaymentMethod(val value: String) {
        @SerialName("DEPOSIT")
        DEPOSIT("DEPOSIT"),

        @SerialName("BANK_ACCOUNT")
        BANK_ACCOUNT("BANK_ACCOUNT"),

        @SerialName("BANK_TRANSFER")
        BANK_TRANSFER("BANK_TRANSFER"),

        @SerialName("PAYMENT_CARD")
        PAYMENT_CARD("PAYMENT_CARD"),

        @SerialName("FUNDS")
        FUNDS("FUNDS"),
    }
}
