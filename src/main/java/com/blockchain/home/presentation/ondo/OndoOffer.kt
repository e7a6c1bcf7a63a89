/*
 * Formats an offer closing date as a locale-ordered abbreviated month and day, uppercased by
 * default; callers may override the date, locale or casing.
 */
package com.blockchain.home.presentation.ondo

import android.text.format.DateFormat
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.util.Locale

val OFFER_CLOSES_DATE: LocalDate = LocalDate.of(2026, Month.SEPTEMBER, 1)

fun formatOndoOfferClosesDate(
    date: LocalDate = OFFER_CLOSES_DATE,
    locale: Locale = Locale.getDefault(),
    uppercase: Boolean = true
): String {
    // Asks Android for the locale's preferred month-day layout, so the day's position follows the
    // locale instead of a hard-coded order.
    val pattern = DateFormat.getBestDateTimePattern(locale, "MMMd")
    val formatter = DateTimeFormatter.ofPattern(pattern, locale)
    return date.format(formatter).let { base -> if (uppercase) base.uppercase(locale) else base }
}
