/*
 * Groups collateral deposit limits: an optional absolute amount and a required per-asset limit,
 * which nests its own minimum and display values.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

class CollateralDepositLimits(
    val absolute: Money?,
    val asset: CollateralDepositAssetLimit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollateralDepositLimits) return false

        if (absolute != other.absolute) return false
        if (asset != other.asset) return false

        return true
    }

    override fun hashCode(): Int {
        // A missing absolute limit hashes as 0, matching equals, which treats two nulls as equal.
        var result = absolute?.hashCode() ?: 0
        result = 31 * result + asset.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollateralDepositLimits(absolute=$absolute, asset=$asset)"
    }
}
