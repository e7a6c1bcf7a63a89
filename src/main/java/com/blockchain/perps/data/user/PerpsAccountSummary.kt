/*
 * Pairs a perps account API response with its derived onboarding state and exposes both as a
 * domain AccountSummary.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.data.PerpsAccountResponse
import com.blockchain.markets.domain.user.AccountSummary
import com.blockchain.markets.domain.user.UserOnboardingState

internal data class PerpsAccountSummary(
    override val onBoardingState: UserOnboardingState,
    val raw: PerpsAccountResponse,
) : AccountSummary
