package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A quote: its id, the price, what the amount buys (minor units) and the fee, valid until it expires. */
@Serializable
data class BrokerageV2Quote(
    @SerialName("quoteId")
    val quoteId: String,
    @SerialName("quoteMarginPercent")
    val quoteMarginPercent: Double? = null,
    @SerialName("quoteCreatedAt")
    val quoteCreatedAt: String,
    @SerialName("quoteExpiresAt")
    val quoteExpiresAt: String,
    @SerialName("price")
    val price: String,
    @SerialName("resultAmount")
    val resultAmount: String,
    @SerialName("networkFee")
    val networkFee: String? = null,
    @SerialName("staticFee")
    val staticFee: String? = null,
    @SerialName("feeDetails")
    val feeDetails: BrokerageFeeDetails,
)
