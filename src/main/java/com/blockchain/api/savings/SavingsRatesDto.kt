/*
 * Serializable map from string keys to Double rates, read from the JSON key "rates".
 */
package com.blockchain.api.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavingsRatesDto(
    @SerialName("rates") val rates: Map<String, Double>
)
