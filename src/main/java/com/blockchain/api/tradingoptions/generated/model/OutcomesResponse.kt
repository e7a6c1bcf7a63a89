/*
 * Outcome for one underlying at a given expiry and target price, decoded from JSON by
 * kotlinx.serialization.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only callPutOpenInterestRatio is optional: if its key is absent it decodes to null, while any
 * other missing key makes decoding fail.
 */
@Serializable
data class OutcomesResponse(
    @SerialName("underlying")
    val underlying: String,
    @SerialName("expiry")
    val expiry: Long,
    @SerialName("targetPrice")
    val targetPrice: String,
    @SerialName("outcome")
    val outcome: ApiOutcome,
    @SerialName("callPutOpenInterestRatio")
    val callPutOpenInterestRatio: String? = null,
)
