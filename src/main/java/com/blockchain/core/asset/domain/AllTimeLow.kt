/*
 * Groups 24-hour low, all-time low, its percentage change and date; each may be null.
 */
package com.blockchain.core.asset.domain

import info.blockchain.balance.Money
import java.time.ZonedDateTime

data class AllTimeLow(
    val low24h: Money?,
    val atl: Money?,
    val atlChangePercentage: Double?,
    val atlDate: ZonedDateTime?
)
