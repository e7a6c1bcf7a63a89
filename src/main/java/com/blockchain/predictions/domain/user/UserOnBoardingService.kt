package com.blockchain.predictions.domain.user

import com.blockchain.markets.domain.user.LiveOnboarding
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.flow.Flow

interface UserOnBoardingService {
    suspend fun syncUserOnboarding(): Outcome<Throwable, UserSummary>

    suspend fun startLiveUpdates()

    /**
     * Returns a Flow directly, unlike the suspending calls. disconnect is likewise not suspending.
     */
    fun liveOnBoarding(): Flow<LiveOnboarding>

    fun disconnect()

    suspend fun depositWalletAddress(): Outcome<Throwable, String>

    suspend fun getPredictionsEligibility(): Outcome<Exception, PredictionsEligibility>
}
