/*
 * Describes one settlement result decoded with kotlinx.serialization, with each field taken from
 * its SerialName JSON key and amounts kept as strings.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only status and returnPct may be absent, and they then become null; any other missing key fails
 * decoding.
 */
@Serializable
data class ApiSettlement(
    @SerialName("settledAt")
    val settledAt: Long,
    @SerialName("settlementPrice")
    val settlementPrice: String,
    @SerialName("targetMet")
    val targetMet: Boolean,
    @SerialName("payoff")
    val payoff: String,
    @SerialName("fee")
    val fee: String,
    @SerialName("netReceived")
    val netReceived: String,
    @SerialName("realizedPnl")
    val realizedPnl: String,
    @SerialName("status")
    val status: String? = null,
    @SerialName("returnPct")
    val returnPct: String? = null,
)
