/*
 * Identifies the event, market and outcome of a buy being prepared.
 */
package com.blockchain.predictions.presentation.viewmodel

data class PreparingBuyOutcome(
    val eventId: String,
    val marketId: String,
    val outcomeId: String
)
