package com.blockchain.predictions.domain.pricehistory

/**
 * The spans a price history is asked for; [value] is the backend's name of the span.
 */
enum class PriceHistoryInterval(val value: String) {
    Hour("1h"),
    SixHours("6h"),
    Day("1d"),
    Week("1w"),
    Month("1m"),
    All("all");

    companion object {
        /** The interval the backend names [value], or null for a name that is none of them. */
        fun fromValue(value: String): PriceHistoryInterval? = entries.firstOrNull { it.value == value }
    }
}
