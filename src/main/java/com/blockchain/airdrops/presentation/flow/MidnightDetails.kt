package com.blockchain.airdrops.presentation.flow

import kotlinx.serialization.Serializable

/**
 * The remote configuration's Midnight details; the date is kept as an unparsed string.
 */
@Serializable
internal data class MidnightDetails(
    val date: String
)
