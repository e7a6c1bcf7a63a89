/*
 * Groups provider id, condition ids and interval into one value; keys with equal fields are equal,
 * list order included.
 */
package com.blockchain.predictions.data.pricehistory

import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval

data class PriceHistoryKey(
    val provider: String,
    val conditionIds: List<String>,
    val interval: PriceHistoryInterval
)
