/*
 * Serves predictions onboarding by reading intro screens from the cached store and mapping them to
 * domain screens. It tracks whether the intro was seen through a dismiss recorder under one fixed
 * key. introScreens runs on the injected coroutine context and uses only the first outcome that
 * the store stream emits.
 */
package com.blockchain.predictions.data.onboarding

import com.blockchain.api.predictions.generated.model.IntroScreensScreensInner
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.predictions.domain.onboarding.OnboardingService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class OnboardingRepository(
    private val introScreenStore: IntroScreenStore,
    private val coroutineContext: CoroutineContext,
    private val dismissRecorder: DismissRecorder,
) : OnboardingService {
    /**
     * A null screens list yields an empty list, and screens without a title or description are
     * dropped, so a success can hold fewer screens than the response.
     */
    override suspend fun introScreens(): Outcome<Exception, List<IntroScreen>> = withContext(coroutineContext) {
        introScreenStore.stream()
            .firstOutcome()
            .map { introScreen ->
                introScreen.screens.orEmpty().mapNotNull { screen -> screen.toDomain() }
            }
    }

    override fun markPredictionsIntroAsSeen() {
        // Marking the key as done makes isPredictionsIntroShown read true afterwards, because both
        // use the same key.
        dismissRecorder.get(PREDICTIONS_INTRO_DISMISS).done()
    }

    override val isPredictionsIntroShown: Boolean
        get() = dismissRecorder.get(PREDICTIONS_INTRO_DISMISS).isDismissed()

    private companion object {
        private const val PREDICTIONS_INTRO_DISMISS = "predictions_intro_shown"
    }
}

/**
 * PNG URLs are preferred for each theme, and the plain URL of that theme is used when the PNG one
 * is null.
 */
internal fun IntroScreensScreensInner.toDomain(): IntroScreen? {
    val title = title ?: return null
    val description = description ?: return null
    return IntroScreen(
        title,
        description,
        imageUrlDarkPng ?: imageUrlDark,
        imageUrlLightPng ?: imageUrlLight
    )
}
