/*
 * Drives the predictions intro screen. A LoadData intent fetches the intro screens from the
 * onboarding service and stores them in model state, and reduce copies them into the view state.
 * An OpenExternalUrl intent becomes a navigation event that carries the URL.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.doOnSuccess
import com.blockchain.predictions.domain.onboarding.OnboardingService

class PredictionsIntroViewModel(
    private val onboardingService: OnboardingService
) : MviViewModel<
        PredictionsIntroIntent,
        PredictionsIntroViewState,
        PredictionsIntroModelState,
        PredictionsIntroNavEvent,
        ModelConfigArgs.NoArgs>(
    PredictionsIntroModelState(screens = emptyList())
) {
    /**
     * Nothing loads when the view is created, so the screens stay empty until LoadData is sent.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) { }

    override suspend fun handleIntent(
        modelState: PredictionsIntroModelState,
        intent: PredictionsIntroIntent
    ) {
        // Only a successful result updates state, so a failure leaves the previous screens in
        // place, which start out empty.
        when (intent) {
            is PredictionsIntroIntent.LoadData -> onboardingService.introScreens().doOnSuccess { screens ->
                updateState {
                    copy(screens = screens)
                }
            }

            is PredictionsIntroIntent.OpenExternalUrl -> navigate(
                PredictionsIntroNavEvent.OpenExternalUrl(intent.url)
            )
        }
    }

    override fun PredictionsIntroModelState.reduce(): PredictionsIntroViewState =
        PredictionsIntroViewState(screens = screens)
}
