package com.blockchain.presentation.extensions

import android.content.Context
import com.blockchain.stringResources.R
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** [duration] (in this unit) in days under a month, else in whole months under a year, else in years. */
fun TimeUnit.toStringRounded(context: Context, duration: Long): String {
    val days = toDays(duration)
    return when {
        days < DAYS_IN_MONTH -> context.resources.getQuantityString(R.plurals.days, days.toInt(), days.toString())
        days < DAYS_IN_YEAR -> (days / DAYS_IN_MONTH.toDouble()).roundToInt().let {
            context.resources.getQuantityString(R.plurals.months, it, it.toString())
        }
        else -> (days / DAYS_IN_YEAR.toDouble()).roundToInt().let {
            context.resources.getQuantityString(R.plurals.years, it, it.toString())
        }
    }
}

private const val DAYS_IN_MONTH = 30
private const val DAYS_IN_YEAR = 365
