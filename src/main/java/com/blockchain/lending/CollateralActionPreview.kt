/*
 * Carries the predicted effect of a collateral action: the change in borrowing power and the ltv
 * change. Both are required here, while a borrow preview may have no ltv change.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

class CollateralActionPreview(
    val borrowingPowerDifference: Money,
    val ltvChange: LtvChange
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollateralActionPreview) return false

        // Equality compares both fields by value, so two previews built separately from the same
        // amounts are equal.
        if (borrowingPowerDifference != other.borrowingPowerDifference) return false
        if (ltvChange != other.ltvChange) return false

        return true
    }

    override fun hashCode(): Int {
        var result = borrowingPowerDifference.hashCode()
        result = 31 * result + ltvChange.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollateralActionPreview(borrowingPowerDifference=$borrowingPowerDifference, " +
                "ltvChange=$ltvChange)"
    }
}
