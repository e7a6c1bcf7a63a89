/*
 * Models the optional extra attributes of a public transaction response as a kotlinx.serialization
 * class that is decoded from and encoded to JSON and holds no logic of its own.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property defaults to null, so a JSON object lacking any of these keys still decodes, with
 * that property left null; conversionAttributes stays a raw JsonElement, so whatever JSON shape
 * arrives there is kept undecoded for callers to read.
 */
@Serializable
data class TransactionPublicResponseExtraAttributes(
    @SerialName("cardAcquirerName")
    val cardAcquirerName: String? = null,
    @SerialName("cardAcquirerAccountCode")
    val cardAcquirerAccountCode: String? = null,
    @SerialName("paymentLink")
    val paymentLink: String? = null,
    @SerialName("paymentState")
    val paymentState: String? = null,
    @SerialName("clientSecret")
    val clientSecret: String? = null,
    @SerialName("publishableApiKey")
    val publishableApiKey: String? = null,
    @SerialName("needCvv")
    val needCvv: Boolean? = null,
    @SerialName("error")
    val error: String? = null,
    @SerialName("status")
    val status: String? = null,
    @SerialName("qrcodeUrl")
    val qrcodeUrl: String? = null,
    @SerialName("authorisationUrl")
    val authorisationUrl: String? = null,
    @SerialName("contentState")
    val contentState: String? = null,
    @SerialName("isManual")
    val isManual: Boolean? = null,
    @SerialName("txHash")
    val txHash: String? = null,
    @SerialName("confirmations")
    val confirmations: Int? = null,
    @SerialName("converted")
    val converted: Boolean? = null,
    @SerialName("conversionAttributes")
    val conversionAttributes: JsonElement? = null,
)
