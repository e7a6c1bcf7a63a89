package com.blockchain.core.recurringbuy.domain.model

import kotlinx.serialization.Serializable

/** How often a recurring buy repeats; the names are the backend's periods. */
@Serializable
enum class RecurringBuyFrequency {
    ONE_TIME,
    DAILY,
    WEEKLY,
    BI_WEEKLY,
    MONTHLY,
    UNKNOWN
}
