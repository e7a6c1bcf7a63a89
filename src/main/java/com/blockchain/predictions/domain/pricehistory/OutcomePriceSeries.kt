/*
 * Groups one outcome's identifier and name with its timestamped price points.
 */
package com.blockchain.predictions.domain.pricehistory

data class OutcomePriceSeries(
    val outcomeId: String,
    val name: String,
    val points: List<PricePoint>
)
