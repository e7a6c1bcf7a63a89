package com.blockchain.nabu.models.responses.simplebuy

import kotlinx.serialization.Serializable

/** One pair the user can buy, written "BTC-USD". */
@Serializable
data class SimpleBuyPairDto(
    val pair: String
)
