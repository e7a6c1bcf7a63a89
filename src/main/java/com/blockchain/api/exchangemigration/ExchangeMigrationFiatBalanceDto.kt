/*
 * Holds a serialized fiat balance; the JSON keys "symbol" and "value" map to networkTicker and
 * balance, and both stay as unparsed strings.
 */
package com.blockchain.api.exchangemigration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeMigrationFiatBalanceDto(
    @SerialName("symbol") val networkTicker: String,
    @SerialName("value") val balance: String
)
