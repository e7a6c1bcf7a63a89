package com.blockchain.api.unstoppabledomains.data

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding price needs a BigDecimal serializer registered contextually on the Json instance; price
 * may be null.
 */
@Serializable
data class DomainAvailability(
    val registered: Boolean, // Return true if the returned domain has already been claimed
    val protected: Boolean,
    @Contextual val price: BigDecimal?, // Return the listing's price
    val availableForFree: Boolean // True when the domain is claimable for free
)
