/*
 * Turns eligibility values into yes/no flags. The JvmName sets the class name that Java callers
 * use to reach them.
 */
@file:JvmName("LendingActionEligibilityKt")

package com.blockchain.lending

val LendingActionEligibility.isEligible: Boolean
    get() = this is LendingActionEligibility.Eligible

/**
 * Only Ineligible blocks access; RequiresKyc still counts as accessible.
 */
val LendingActionEligibility.isAccessible: Boolean
    get() = when (this) {
        is LendingActionEligibility.Ineligible -> false
        LendingActionEligibility.Eligible,
        LendingActionEligibility.RequiresKyc -> true
    }

val LendingEligibility.isLendingTabVisible: Boolean
    get() = addCollateral.isEligible || borrowCanBeEligible

/**
 * Needs addCollateral to be eligible and also either borrowLoan eligible or borrowCanBeEligible.
 * The tab flag above needs only one of those.
 */
val LendingEligibility.isLendingPromoteAccessible: Boolean
    get() = addCollateral.isEligible && (borrowLoan.isEligible || borrowCanBeEligible)
