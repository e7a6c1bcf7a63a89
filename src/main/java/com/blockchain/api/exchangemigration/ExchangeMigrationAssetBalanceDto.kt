package com.blockchain.api.exchangemigration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One asset held on the exchange: the amount (minor units) and what it is worth in fiat. */
@Serializable
data class ExchangeMigrationAssetBalanceDto(
    @SerialName("balance") val balance: String,
    @SerialName("fiatBalance") val fiatBalance: ExchangeMigrationFiatBalanceDto
)
