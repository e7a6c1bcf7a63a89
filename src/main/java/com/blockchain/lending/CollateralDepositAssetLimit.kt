/*
 * Holds the minimum deposit for a collateral asset plus an optional display amount, compared by
 * value.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

class CollateralDepositAssetLimit(
    val min: Money,
    val minDisplay: Money?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollateralDepositAssetLimit) return false

        if (min != other.min) return false
        // A missing minDisplay equals only another missing one; it is never treated as matching
        // min.
        if (minDisplay != other.minDisplay) return false

        return true
    }

    override fun hashCode(): Int {
        var result = min.hashCode()
        // A null minDisplay hashes as 0, so the optional field cannot throw here.
        result = 31 * result + (minDisplay?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CollateralDepositAssetLimit(min=$min, minDisplay=$minDisplay)"
    }
}
