/*
 * Request body serialized to JSON when adding a bank account.
 */
package com.blockchain.api.paymentmethods.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * bankCode is sent as routingNumber and currencyTicker as currency in the JSON.
 */
@Serializable
data class AddNipBankAccountRequest(
    @SerialName("routingNumber")
    val bankCode: String,
    val accountNumber: String,
    val bankName: String,
    @SerialName("currency")
    val currencyTicker: String,
    val product: String
)
