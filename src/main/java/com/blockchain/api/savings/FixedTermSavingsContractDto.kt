package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/** A fixed-term savings contract: its current term and the terms it rolled over from. */
@Serializable
data class FixedTermSavingsContractDto(
    val contractId: String,
    val currency: String,
    val fundingSource: String? = null,
    val autoRenew: Boolean = false,
    val status: String? = null,
    val startedAt: String? = null,
    val closedAt: String? = null,
    val currentTerm: FixedTermSavingsTermDto? = null,
    val previousTerms: List<FixedTermSavingsTermDto> = emptyList()
)
