package com.blockchain.savings

/** How long a fixed term runs: [value] of [unit] (e.g. 30 DAY). */
data class FixedTermSavingsMaturity(
    val value: Int,
    val unit: FixedTermSavingsMaturityUnit
)

enum class FixedTermSavingsMaturityUnit { DAY, MONTH, YEAR, UNKNOWN }

/** The term's length in days, months as 30 and years as 365; 0 for an unknown unit. */
fun FixedTermSavingsMaturity.approximateDays(): Int = when (unit) {
    FixedTermSavingsMaturityUnit.DAY -> value
    FixedTermSavingsMaturityUnit.MONTH -> value * 30
    FixedTermSavingsMaturityUnit.YEAR -> value * 365
    FixedTermSavingsMaturityUnit.UNKNOWN -> 0
}
