package com.blockchain.core.price

/** A stretch of past prices up to now: how far back it goes and how far apart its points are, in seconds. */
enum class HistoricalTimeSpan(val seconds: Long, val scale: Long) {
    DAY(24 * HOUR, HOUR),
    WEEK(7 * 24 * HOUR, 2 * HOUR),
    MONTH(30 * 24 * HOUR, 8 * HOUR),
    YEAR(365 * 24 * HOUR, 5 * 24 * HOUR),
    ALL(5 * 365 * 24 * HOUR, 30 * 24 * HOUR),
}

private const val HOUR = 60 * 60L
