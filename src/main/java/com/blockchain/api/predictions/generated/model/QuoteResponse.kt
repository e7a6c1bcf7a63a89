/*
 * Carries a quote: a USD amount as BigDecimal and a token amount as text.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * The Json instance must register a contextual BigDecimal serializer, or decoding usdAmount fails.
 */
@Serializable
data class QuoteResponse(
    @SerialName("usdAmount")
    @Contextual
    val usdAmount: BigDecimal? = null,
    @SerialName("tokenAmount")
    val tokenAmount: String? = null,
)
