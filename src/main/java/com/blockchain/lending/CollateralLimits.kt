package com.blockchain.lending

// Withdraw limits are accepted but not kept; they always count as null.
class CollateralLimits(
    val deposit: CollateralDepositLimits,
    withdraw: CollateralWithdrawLimits? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollateralLimits) return false

        // Only deposit decides equality, because withdraw is never stored.
        if (deposit != other.deposit) return false

        return true
    }

    override fun hashCode(): Int {
        // Same value as 31 * deposit + 0, with the absent withdraw counting as 0.
        return deposit.hashCode() * 31
    }

    override fun toString(): String {
        return "CollateralLimits(deposit=$deposit, withdraw=null)"
    }
}
