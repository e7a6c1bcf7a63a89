package com.blockchain.fiataction.data

import java.time.Duration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * The time from [now] to the first moment, [afterMinutes] from now or later, that lies inside
 * [window]: zero when that moment is already inside it, else the window's next opening.
 */
internal fun delayUntil(now: ZonedDateTime, afterMinutes: Int, window: FiatDepositConfig.Window): Duration {
    val earliest = now.plusMinutes(afterMinutes.toLong())
    val opens = earliest.truncatedTo(ChronoUnit.DAYS).plusHours(window.start.toLong())
    val closes = earliest.truncatedTo(ChronoUnit.DAYS).plusHours(window.end.toLong())
    val at = when {
        earliest.isBefore(opens) -> opens
        earliest.isBefore(closes) -> earliest
        else -> opens.plusDays(1)
    }
    return Duration.between(now, at)
}
