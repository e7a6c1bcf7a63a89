package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/** What the user holds in fixed-term savings of one currency. */
@Serializable
data class FixedTermSavingsAssetBalanceDto(
    val currency: String,
    val balance: SavingsMoneyDto
)
