package com.blockchain.presentation.extensions

import android.content.Context
import com.blockchain.stringResources.R
import java.util.concurrent.TimeUnit

/** [duration] of this unit in its largest whole unit, cut short (never overstated): days, else hrs, mins or secs. */
fun TimeUnit.toStringAbv(context: Context, duration: Long): String {
    val seconds = toSeconds(duration)
    val (plural, count) = when {
        seconds >= TimeUnit.DAYS.toSeconds(1) -> R.plurals.days to TimeUnit.SECONDS.toDays(seconds)
        seconds >= TimeUnit.HOURS.toSeconds(1) -> R.plurals.eta_hours_short to TimeUnit.SECONDS.toHours(seconds)
        seconds >= TimeUnit.MINUTES.toSeconds(1) -> R.plurals.eta_minutes_short to TimeUnit.SECONDS.toMinutes(seconds)
        else -> R.plurals.eta_seconds_short to seconds
    }
    return context.resources.getQuantityString(plural, count.toInt(), count.toString())
}
