/*
 * Identifies an outcome within a market by its two ids.
 */
package com.blockchain.predictions.presentation.eventview

/**
 * A pill counts as loading only when both ids match.
 */
data class PreparingOutcome(val marketId: String, val outcomeId: String)
