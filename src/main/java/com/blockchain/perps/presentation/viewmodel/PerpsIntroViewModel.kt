/*
 * Drives the perps intro screen. A LoadData intent fetches intro pages from the service and stores
 * them in model state, and reduce passes them unchanged into the view state. An OpenExternalUrl
 * intent becomes a navigation event carrying the same URL.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.doOnSuccess
import com.blockchain.perps.domain.intro.IntroScreenService

class PerpsIntroViewModel(
    private val introScreenService: IntroScreenService
) : MviViewModel<
    PerpsIntroIntent,
    PerpsIntroViewState,
    PerpsIntroModelState,
    PerpsIntroNavEvent,
    ModelConfigArgs.NoArgs
    >(
    initialState = PerpsIntroModelState(emptyList())
) {
    // Does nothing, so pages appear only after a LoadData intent arrives.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun reduce(modelState: PerpsIntroModelState): PerpsIntroViewState = PerpsIntroViewState(
        screens = modelState.screens
    )

    override suspend fun handleIntent(
        modelState: PerpsIntroModelState,
        intent: PerpsIntroIntent
    ) {
        when (intent) {
            is PerpsIntroIntent.LoadData -> {
                // State changes only inside the success callback, so a failed fetch keeps the
                // current pages, which are empty at first.
                introScreenService.introScreens().doOnSuccess { screens ->
                    updateState {
                        it.copy(screens = screens)
                    }
                }
            }

            is PerpsIntroIntent.OpenExternalUrl -> {
                navigate(PerpsIntroNavEvent.OpenExternalUrl(intent.url))
            }
        }
    }
}
