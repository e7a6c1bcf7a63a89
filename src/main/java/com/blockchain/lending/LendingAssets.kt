/*
 * Bundles lists of collaterals and loans into one value object.
 */
package com.blockchain.lending

class LendingAssets(
    val collaterals: List<Collateral>,
    val loans: List<Loan>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LendingAssets) return false

        // List equality goes element by element in order, so the same items in a different order
        // are not equal.
        if (collaterals != other.collaterals) return false
        if (loans != other.loans) return false

        return true
    }

    override fun hashCode(): Int {
        var result = collaterals.hashCode()
        result = 31 * result + loans.hashCode()
        return result
    }

    override fun toString(): String {
        return "LendingAssets(collaterals=$collaterals, loans=$loans)"
    }
}
