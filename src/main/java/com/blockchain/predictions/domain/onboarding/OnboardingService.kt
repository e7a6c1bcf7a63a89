package com.blockchain.predictions.domain.onboarding

import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome

interface OnboardingService {
    /**
     * A synchronous read. markPredictionsIntroAsSeen is the matching synchronous write.
     */
    val isPredictionsIntroShown: Boolean

    suspend fun introScreens(): Outcome<Exception, List<IntroScreen>>

    fun markPredictionsIntroAsSeen()
}
