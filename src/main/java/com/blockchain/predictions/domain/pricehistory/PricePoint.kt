/*
 * One timestamped outcome price, with an optional implied probability text.
 */
package com.blockchain.predictions.domain.pricehistory

data class PricePoint(
    val timestamp: Long,
    val price: Double,
    val impliedProbability: String?
)
