package com.blockchain.coinview.presentation

import com.blockchain.componentlib.tablerow.ValueChange

/** The figures of one stats row, in the shape its row draws them. */
sealed class StatsEntryContent {
    /** One or more values side by side. */
    data class KeyValues(val values: List<String>) : StatsEntryContent()

    /** Values shown as "a / b" (a contract address per network). */
    data class KeySlashedValues(val values: List<String>) : StatsEntryContent()

    /** A value with the date it was reached under the title, and how far the price is from it. */
    data class KeyValueChange(
        val startDescription: String?,
        val value: String?,
        val valueChange: ValueChange?
    ) : StatsEntryContent()

    /** A value with a percentage under it. */
    data class KeyValuePercentage(
        val value: String?,
        val percentChange: String?
    ) : StatsEntryContent()
}
