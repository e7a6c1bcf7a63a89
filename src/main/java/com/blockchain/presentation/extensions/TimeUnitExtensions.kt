package com.blockchain.presentation.extensions

import android.content.Context
import com.blockchain.stringResources.R
import java.util.concurrent.TimeUnit

/** [duration] of this unit in its largest whole unit, rounded: days, else hours, minutes or seconds. */
fun TimeUnit.toStringRounded(context: Context, duration: Long): String {
    val seconds = toSeconds(duration)
    val (plural, count) = when {
        seconds >= TimeUnit.DAYS.toSeconds(1) -> R.plurals.days to Math.round(seconds / 86_400.0)
        seconds >= TimeUnit.HOURS.toSeconds(1) -> R.plurals.eta_hours_short to Math.round(seconds / 3_600.0)
        seconds >= TimeUnit.MINUTES.toSeconds(1) -> R.plurals.eta_minutes_short to Math.round(seconds / 60.0)
        else -> R.plurals.eta_seconds_short to seconds
    }
    return context.resources.getQuantityString(plural, count.toInt(), count.toString())
}
