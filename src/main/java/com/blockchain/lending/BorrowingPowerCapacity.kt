/*
 * Pairs the remaining and maximum borrowing power as a value object and derives the used part from
 * them.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

class BorrowingPowerCapacity(
    val remaining: Money,
    val max: Money
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorrowingPowerCapacity) return false

        if (remaining != other.remaining) return false
        if (max != other.max) return false

        return true
    }

    override fun hashCode(): Int {
        var result = remaining.hashCode()
        result = 31 * result + max.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorrowingPowerCapacity(remaining=$remaining, max=$max)"
    }

    /**
     * Recomputed on every read as max minus remaining; for example, max 1000 and remaining 250
     * give 750.
     */
    val consumed: Money
        get() = max - remaining
}
