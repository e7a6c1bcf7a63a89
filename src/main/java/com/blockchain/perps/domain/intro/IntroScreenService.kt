package com.blockchain.perps.domain.intro

import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome

/**
 * Tracks whether the perps intro was seen, and supplies its screens.
 */
interface IntroScreenService {
    fun markPerpsAsSeen()

    fun isPerpsIntroShown(): Boolean

    suspend fun introScreens(): Outcome<Exception, List<IntroScreen>>
}
