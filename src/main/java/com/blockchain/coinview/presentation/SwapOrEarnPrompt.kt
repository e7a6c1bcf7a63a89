/*
 * Immutable serializable record pairing a prompt type and rate with source and target account ids
 * and their tickers.
 */
package com.blockchain.coinview.presentation

import com.blockchain.transactions.upsell.swapearn.PromptType
import kotlinx.serialization.Serializable

/**
 * For kotlinx.serialization to generate a serializer, PromptType must itself be serializable.
 */
@Serializable
data class SwapOrEarnPrompt(
    val promptType: PromptType,
    val rate: Double,
    val sourceAccountId: String,
    val targetAccountId: String,
    val displayTicker: String,
    val networkTickerSource: String,
    val networkTickerTarget: String
)
