/*
 * Holds the onboarding content, which starts as Loading until the fixed-term fetch resolves.
 */
package com.blockchain.earn.savings.onboarding

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class EarnOnboardingModelState(
    val content: EarnOnboardingContent = EarnOnboardingContent.Loading,
) : ModelState
