@file:JvmName("DateExtensionsKt")

package com.blockchain.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** "12 Mar 2024, 14:05" in the user's locale. */
fun Date.toFormattedDateTime(): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(this)

/** "12 Mar 2024" in the user's locale. */
fun Date.toFormattedDate(): String = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(this)

/** "March". */
fun Calendar.getMonthName(): String = SimpleDateFormat("MMMM", Locale.getDefault()).format(time)

/** "March 2024". */
fun Calendar.toMonthAndYear(): String = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(time)

/** "Mar 12". */
fun Calendar.getMonthShortNameAndDay(): String = SimpleDateFormat("MMM d", Locale.getDefault()).format(time)

/** An ISO-8601 time, "2024-03-12T14:05:00Z", in the device's zone. */
fun String.toZonedDateTime(): ZonedDateTime = ZonedDateTime.parse(this).withZoneSameInstant(ZoneId.systemDefault())

/** Both days, inclusive: "12 Mar 2024 – 12 Jun 2024". */
fun formatInclusiveDateRange(start: Instant, end: Instant): String =
    Date.from(start).toFormattedDate() + " – " + Date.from(end).toFormattedDate()

/** Milliseconds from now until [target]; negative once it has passed. */
fun calculateTimeToTarget(target: Date): Long = target.time - CurrentTimeProvider.currentTimeMillis()

/** An ISO-8601 UTC time, "2024-03-12T14:05:00Z"; null when it can't be read. */
fun String.fromIso8601ToUtc(): Date? = runCatching { Date.from(Instant.parse(this)) }.getOrNull()

/** The same moment; [Date] always holds UTC and shows itself in the device's zone. */
fun Date.toLocalTime(): Date = Date(time)

/** "2024-03-12T14:05:00Z". */
fun Date.toUtcIso8601(): String = toInstant().toString()
