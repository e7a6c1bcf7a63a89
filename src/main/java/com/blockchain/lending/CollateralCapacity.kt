/*
 * Records, for one collateral id, the largest amount that can be withdrawn, compared by value on
 * both fields.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

class CollateralCapacity(
    val id: String,
    val maxWithdrawal: Money
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollateralCapacity) return false

        // Both id and amount must match; the same id with a different limit is a different
        // capacity.
        if (id != other.id) return false
        if (maxWithdrawal != other.maxWithdrawal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + maxWithdrawal.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollateralCapacity(id=$id, maxWithdrawal=$maxWithdrawal)"
    }
}
