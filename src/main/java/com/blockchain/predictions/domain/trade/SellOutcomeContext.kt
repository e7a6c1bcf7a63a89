package com.blockchain.predictions.domain.trade

import java.math.BigDecimal

/**
 * Holds the data that is constant for the lifetime of a sell flow — user holdings, market metadata, etc.
 */
data class SellOutcomeContext(
    val conditionId: String?,
    val outcomeId: String,
    val outcomeName: String,
    val question: String,
    val image: String?,
    val price: BigDecimal?,
    val availableShares: BigDecimal
)
