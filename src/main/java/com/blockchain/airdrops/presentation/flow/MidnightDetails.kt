package com.blockchain.airdrops.presentation.flow

import kotlinx.serialization.Serializable

/**
 * Private to this file; the date is kept as an unparsed string.
 */
@Serializable
private data class MidnightDetails(
    val date: String
)
