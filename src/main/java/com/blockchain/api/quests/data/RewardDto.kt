/*
 * Holds a quest reward: an amount in its original currency, the currency paid out, and an optional
 * icon.
 */
package com.blockchain.api.quests.data

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless a BigDecimal serializer is registered in the serializers module, because
 * originalAmount is marked Contextual.
 */
@Serializable
data class RewardDto(
    @Contextual val originalAmount: BigDecimal,
    val originalCurrency: String,
    val payoutCurrency: String,
    val iconUrl: String? = null
)
