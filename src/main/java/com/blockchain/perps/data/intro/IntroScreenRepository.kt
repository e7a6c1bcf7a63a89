/*
 * Turns the stored intro screen response into domain IntroScreen objects and exposes the perps
 * intro "seen" flag. introScreens reads the first outcome from the store on the injected context
 * and maps each screen DTO. markPerpsAsSeen and isPerpsIntroShown pass straight through to
 * PerpsPrefs.
 */
package com.blockchain.perps.data.intro

import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.perps.domain.intro.IntroScreenService
import com.blockchain.preferences.PerpsPrefs
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class IntroScreenRepository(
    private val introScreenStore: IntroScreenStore,
    private val coroutineContext: CoroutineContext,
    private val perpsPrefs: PerpsPrefs
) : IntroScreenService {

    override suspend fun introScreens(): Outcome<Exception, List<IntroScreen>> =
        withContext(coroutineContext) {
            introScreenStore.stream().firstOutcome().map {
                // For each theme the PNG image URL is preferred, and the plain URL is used only
                // when the PNG one is null.
                it.screens.map { screenDto ->
                    IntroScreen(
                        title = screenDto.title,
                        description = screenDto.description,
                        imageUrlLight = screenDto.imageUrlLightPng ?: screenDto.imageUrlLight,
                        imageUrlDark = screenDto.imageUrlDarkPng ?: screenDto.imageUrlDark,
                    )
                }
            }
        }

    override fun markPerpsAsSeen() {
        perpsPrefs.markPerpsIntroAsSeen()
    }

    override fun isPerpsIntroShown(): Boolean = perpsPrefs.perpsIntroShown
}
