/*
 * Describes one order from a list of open orders; only id is non-null.
 */
package com.blockchain.predictions.domain.user

import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * cost is a Money amount, while size and price are plain BigDecimal numbers.
 */
data class OpenOrder(
    val id: String,
    val conditionId: String?,
    val outcomeName: String?,
    val side: String?,
    val size: BigDecimal?,
    val price: BigDecimal?,
    val icon: String?,
    val marketTitle: String?,
    val eventTitle: String?,
    val cost: Money?,
)
