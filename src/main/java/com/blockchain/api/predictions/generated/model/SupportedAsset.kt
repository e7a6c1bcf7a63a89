/*
 * Holds one supported asset decoded with kotlinx.serialization, with each property mapped to the
 * JSON key named in its SerialName annotation.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a missing key decodes to null instead of
 * failing.
 */
@Serializable
data class SupportedAsset(
    @SerialName("symbol")
    val symbol: String? = null,
    @SerialName("address")
    val address: String? = null,
    @SerialName("chain")
    val chain: String? = null,
    @SerialName("minCheckoutUsd")
    val minCheckoutUsd: Int? = null,
    @SerialName("estimatedDepositEta")
    val estimatedDepositEta: String? = null,
    @SerialName("estimatedDepositEtaMillis")
    val estimatedDepositEtaMillis: Long? = null,
)
