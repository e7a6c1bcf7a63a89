/*
 * One term, identified by id and sequence; every field other than id, sequence and status is
 * nullable and may be absent.
 */
package com.blockchain.savings

import info.blockchain.balance.Money
import java.time.Instant

data class FixedTermSavingsTerm(
    val id: String,
    val sequence: Int,
    val principal: Money?,
    val balance: Money?,
    val boostRatePercent: Double?,
    val maturity: FixedTermSavingsMaturity?,
    val startDate: Instant?,
    val maturityDate: Instant?,
    val status: FixedTermSavingsTermStatus,
    val lastCompoundedAt: Instant?
)
