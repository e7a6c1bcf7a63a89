/*
 * Live price update for one outcome, stamped with a timestamp.
 */
package com.blockchain.predictions.domain.liveservice

data class LiveOutcomePrice(
    val impliedProbability: String,
    val impliedProbabilityColor: String?,
    val bestAsk: String?,
    val timestamp: Long
)
