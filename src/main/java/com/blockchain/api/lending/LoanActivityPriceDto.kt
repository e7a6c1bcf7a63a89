package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Loan activity response payload - price
 */

@Serializable
data class LoanActivityPriceDto(
    val currencyPair: String,
    val value: String
)
