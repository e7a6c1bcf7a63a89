/*
 * Describes one market to plot: condition id, name, optional value, live flag, optional color
 * strings and outcome id.
 */
package com.blockchain.predictions.presentation.eventview

data class EventChartMarket(
    val conditionId: String,
    val name: String,
    val value: String?,
    val isLive: Boolean,
    val chartColor: String? = null,
    val chartColorDark: String? = null,
    val outcomeId: String? = null,
)
