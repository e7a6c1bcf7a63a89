/*
 * Parses interval codes such as "4h" into a millisecond duration (4 × 3,600,000 = 14,400,000) and
 * keeps the code as given; any code it cannot parse yields null.
 */
package com.blockchain.perps.domain.markets

data class CandlesInterval(
    val durationInMs: Long,
    val apiCode: String,
) {
    companion object {
        private const val MINUTE_MS = 60_000L
        private const val HOUR_MS = 60 * MINUTE_MS
        private const val DAY_MS = 24 * HOUR_MS
        private const val WEEK_MS = 7 * DAY_MS
        /**
         * A month is fixed at thirty days, so "1M" gives 2,592,000,000 ms.
         */
        private const val MONTH_MS = 30 * DAY_MS

        /**
         * Lowercase m means minutes and uppercase M means months; a sign, space or fraction fails
         * the match.
         */
        private val REGEX = Regex("""^(\d+)([mhdwM])$""")

        fun fromApiCodeOrNull(apiCode: String): CandlesInterval? {
            val match = REGEX.matchEntire(apiCode) ?: return null
            // Digits too long for a Long give null instead of throwing.
            val value = match.groupValues[1].toLongOrNull() ?: return null
            val unit = match.groupValues[2]
            val durationInMs = when (unit) {
                "m" -> value * MINUTE_MS
                "h" -> value * HOUR_MS
                "d" -> value * DAY_MS
                "w" -> value * WEEK_MS
                "M" -> value * MONTH_MS
                else -> return null
            }
            return CandlesInterval(
                durationInMs = durationInMs,
                apiCode = apiCode
            )
        }
    }
}
