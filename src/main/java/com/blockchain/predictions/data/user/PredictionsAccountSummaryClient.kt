package com.blockchain.predictions.data.user

import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.api.predictions.generated.model.UserAccount
import com.blockchain.markets.domain.user.AccountSummary
import com.blockchain.markets.domain.user.AccountSummaryClient
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

/**
 * A wallet's predictions account as the service returns it ([raw]); an account the service knows
 * has completed its onboarding.
 */
data class PredictionsAccountSummary(
    override val onBoardingState: UserOnboardingState,
    val raw: UserAccount,
) : AccountSummary

/** The predictions account summaries of the markets account-summary store. */
class PredictionsAccountSummaryClient(private val userApi: UserApi) : AccountSummaryClient {
    override suspend fun accountSummary(userId: String, fiatCurrency: String): Outcome<Throwable, AccountSummary> =
        userApi.accountSummary(userAddress = userId, provider = fiatCurrency).map { account ->
            PredictionsAccountSummary(UserOnboardingState.COMPLETED, account)
        }
}
