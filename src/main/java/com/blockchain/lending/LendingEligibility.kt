/*
 * Holds one eligibility result for each lending action; borrowCanBeEligible is false unless a
 * caller sets it.
 */
package com.blockchain.lending

data class LendingEligibility(
    val addCollateral: LendingActionEligibility,
    val removeCollateral: LendingActionEligibility,
    val borrowLoan: LendingActionEligibility,
    val repayLoan: LendingActionEligibility,
    val borrowCanBeEligible: Boolean = false
)
