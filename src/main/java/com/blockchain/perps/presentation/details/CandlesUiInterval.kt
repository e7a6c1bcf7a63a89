/*
 * Turns candle intervals into labels for tag buttons by reading each interval's apiCode as a
 * number plus a one-letter unit and building a localized string from them. A pinned interval
 * always has a label, while a custom one may be empty and also shows a down-triangle icon.
 */
package com.blockchain.perps.presentation.details

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.triangleDown
import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.stringResources.R

sealed class CandlesUiInterval : TagButtonValue {
    /**
     * Non-null for PinnedInterval; only Custom allows null.
     */
    abstract val interval: CandlesInterval?

    data class PinnedInterval(
        override val interval: CandlesInterval,
    ) : CandlesUiInterval() {
        override val stringVal: TextValue
            get() = interval.toDisplayString()
    }

    data class Custom(
        override val interval: CandlesInterval?
    ) : CandlesUiInterval() {
        override val stringVal: TextValue
            get() = interval?.toDisplayString() ?: TextValue.StringValue("")
        override val icon: ImageResource.Local
            get() = Icons.triangleDown
    }
}

private fun CandlesInterval.toDisplayString(): TextValue {
    val regex = Regex("^(\\d+)([mhdwM])$")
    // Codes that are not digits followed by one unit letter, such as "1H" or "", give an empty
    // label.
    val match = regex.matchEntire(apiCode) ?: return TextValue.StringValue("")

    // The full match ensures the unit is exactly one character, so dropping it leaves the digits;
    // for example, "15m" gives "15" with the minutes resource.
    val intervalNumber = apiCode.dropLast(1)
    val intervalUnit = match.groupValues[2]
    // Matching is case-sensitive: "m" means minutes and "M" means months.
    val unitName = when (intervalUnit) {
        "m" -> R.string.interval_minutes_with_suffix
        "h" -> R.string.interval_hours_with_suffix
        "d" -> R.string.interval_days_with_suffix
        "w" -> R.string.interval_weeks_with_suffix
        "M" -> R.string.interval_months_with_suffix
        else -> R.string.interval_minutes_with_suffix
    }

    return TextValue.IntResValue(
        value = unitName,
        args = listOf(intervalNumber)
    )
}
