package com.blockchain.predictions.presentation.trade

import java.math.BigDecimal

/**
 * Market and outcome details for selling an outcome, with the shares available to sell.
 */
data class SellOutcomeArgs(
    val conditionId: String,
    val outcomeId: String,
    val outcomeName: String,
    val outcomeColor: String?,
    val outcomeColorDark: String?,
    val title: String,
    val image: String?,
    val price: BigDecimal?,
    val availableShares: BigDecimal,
)
