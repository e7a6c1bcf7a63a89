/*
 * Models the onboarding max-rate badge as loading, ready with a formatted rate, or unavailable.
 */
package com.blockchain.earn.savings.onboarding

sealed interface EarnOnboardingContent {
    data object Loading : EarnOnboardingContent

    data class Ready(val maxRatePercentDisplay: String) : EarnOnboardingContent

    data object Unavailable : EarnOnboardingContent
}
