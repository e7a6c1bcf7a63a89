/*
 * Groups 24-hour high, all-time high, its percentage change and date; each may be null.
 */
package com.blockchain.core.asset.domain

import info.blockchain.balance.Money
import java.time.ZonedDateTime

data class AllTimeHigh(
    val high24h: Money?,
    val ath: Money?,
    val athChangePercentage: Double?,
    val athDate: ZonedDateTime?
)
