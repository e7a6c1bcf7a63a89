/*
 * Decodes a lending amount from the JSON keys value and currency, both required.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LendingAmountDto(
    @SerialName("value")
    val amount: String,
    @SerialName("currency")
    val networkTicker: String
)
