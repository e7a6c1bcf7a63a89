/*
 * Decodes one chain row: an option instrument paired with its quote.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row without a quote key still decodes, since quote defaults to null.
 */
@Serializable
public data class ChainRow(
    @SerialName("instrument")
    val instrument: ApiOptionInstrument,
    @SerialName("quote")
    val quote: ChainQuote? = null,
)
