package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Loan activity response payload - pagination
 */

@Serializable
data class LoanActivityNextDto(
    val afterId: String
)
