package com.blockchain.domain.eligibility.model

/** Whether the user may deposit in a rewards product's asset. */
sealed interface EarnRewardsEligibility {
    data object Eligible : EarnRewardsEligibility

    data object NotEligible : EarnRewardsEligibility
}
