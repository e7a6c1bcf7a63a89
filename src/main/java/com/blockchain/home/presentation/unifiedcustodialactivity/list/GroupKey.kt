package com.blockchain.home.presentation.unifiedcustodialactivity.list

/** A group of the activity list: the pending items, or those of the month starting at [Month.timestamp] (millis). */
sealed interface GroupKey {
    /** Unique among the groups of one list. */
    val id: String

    data object Pending : GroupKey {
        override val id: String = "pending"
    }

    data class Month(val timestamp: Long) : GroupKey {
        override val id: String = "month_$timestamp"
    }
}
