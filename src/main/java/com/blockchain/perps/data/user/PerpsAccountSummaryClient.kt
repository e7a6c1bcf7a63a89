/*
 * Fetches a perps account summary for an account and network from PerpsApi and adapts it to the
 * domain AccountSummary interface. It derives the onboarding state from the response and keeps the
 * whole response as raw.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.PerpsApi
import com.blockchain.markets.domain.user.AccountSummary
import com.blockchain.markets.domain.user.AccountSummaryClient
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

internal class PerpsAccountSummaryClient(
    private val perpsApi: PerpsApi,
) : AccountSummaryClient {
    override suspend fun accountSummary(accountId: String, network: String): Outcome<Throwable, AccountSummary> {
        return perpsApi.accountSummary(
            accountId = accountId,
            network = network,
        ).map { summary ->
            PerpsAccountSummary(
                onBoardingState = UserOnboardingState.from(summary.onBoarding.state),
                raw = summary,
            )
        }
    }
}
