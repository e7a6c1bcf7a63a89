package com.blockchain.store.impl

import java.util.concurrent.TimeUnit

/**
 * How long a cached entry counts as fresh.
 */
class Freshness private constructor(private val millis: Long) {

    fun toMillis(): Long = millis

    companion object {
        val DURATION_1_MINUTE = ofMinutes(1)
        val DURATION_5_MINUTE = ofMinutes(5)
        val DURATION_1_HOUR = ofHours(1)

        fun ofSeconds(seconds: Long) = Freshness(TimeUnit.SECONDS.toMillis(seconds))
        fun ofMinutes(minutes: Long) = Freshness(TimeUnit.MINUTES.toMillis(minutes))
        fun ofHours(hours: Long) = Freshness(TimeUnit.HOURS.toMillis(hours))
        fun ofDays(days: Long) = Freshness(TimeUnit.DAYS.toMillis(days))
    }
}
