package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

/** The schedule a buy repeats on: a period of the backend (DAILY, WEEKLY, BI_WEEKLY, MONTHLY). */
@Serializable
data class RecurringBuy(
    val period: String,
)
