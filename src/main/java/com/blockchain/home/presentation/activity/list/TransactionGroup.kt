package com.blockchain.home.presentation.activity.list

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A heading an activity list gathers its rows under; groups sort by their date. */
sealed interface TransactionGroup : Comparable<TransactionGroup> {
    sealed interface Group : TransactionGroup {
        /** The month that begins at [date] (its first day at midnight). */
        data class Date(val date: Calendar) : Group {
            override fun compareTo(other: TransactionGroup): Int = when (other) {
                is Date -> date.compareTo(other.date)
            }
        }
    }
}

/** The month and year of a date group, such as "March 2026". */
fun TransactionGroup.monthNameOrNull(): String? = when (this) {
    is TransactionGroup.Group.Date -> SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date.time)
}
