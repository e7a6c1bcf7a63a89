package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/** The currencies the savings products take deposits in. */
@Serializable
data class SavingsInstrumentsResponseDto(
    val instruments: List<String> = emptyList()
)
