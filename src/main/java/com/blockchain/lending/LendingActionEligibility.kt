/*
 * Models whether a lending action is allowed, needs KYC first, or is refused with reasons. Because
 * the interface is sealed, a when over these three cases needs no else branch.
 */
package com.blockchain.lending

sealed interface LendingActionEligibility {

    data object Eligible : LendingActionEligibility

    data object RequiresKyc : LendingActionEligibility

    /**
     * Reasons default to empty, and two Ineligible values are equal only when their reasons match
     * in the same order.
     */
    class Ineligible(
        val reasons: List<String> = emptyList()
    ) : LendingActionEligibility {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Ineligible) return false
            if (reasons != other.reasons) return false
            return true
        }

        override fun hashCode(): Int {
            return reasons.hashCode()
        }

        override fun toString(): String {
            return "Ineligible(reasons=$reasons)"
        }
    }
}
