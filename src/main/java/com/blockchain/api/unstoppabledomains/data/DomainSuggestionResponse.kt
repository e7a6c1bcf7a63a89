/*
 * Holds one suggested domain name and its price; decoding the BigDecimal price needs a registered
 * contextual serializer.
 */
package com.blockchain.api.unstoppabledomains.data

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class DomainSuggestionResponse(
    val name: String,
    @Contextual
    val price: BigDecimal
)
