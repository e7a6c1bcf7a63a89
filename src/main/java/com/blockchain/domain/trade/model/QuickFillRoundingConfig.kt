/*
 * Describes serializable quick-fill rounding settings for buying and selling: each side holds a
 * required default entry plus optional entries keyed by currency string, and each entry pairs
 * rounding items with a showMax flag.
 */
package com.blockchain.domain.trade.model

import kotlinx.serialization.Serializable

@Serializable
sealed class QuickFillRoundingConfig {

    @Serializable
    data class Buy(
        val bySourceCurrency: Map<String, ForCurrency> = mapOf(),
        val default: ForCurrency
    ) : QuickFillRoundingConfig() {
        @Serializable
        data class ForCurrency(
            val items: List<QuickFillRoundingData.BuyRoundingData>,
            val showMax: Boolean = false
        )
    }

    @Serializable
    data class Sell(
        val byTargetCurrency: Map<String, ForCurrency> = mapOf(),
        val default: ForCurrency
    ) : QuickFillRoundingConfig() {
        @Serializable
        data class ForCurrency(
            val items: List<QuickFillRoundingData.SellRoundingData>,
            val showMax: Boolean = false
        )
    }
}
