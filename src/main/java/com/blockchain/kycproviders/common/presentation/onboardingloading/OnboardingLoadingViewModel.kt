package com.blockchain.kycproviders.common.presentation.onboardingloading

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import kotlinx.coroutines.delay

object OnboardingLoadingModelState : ModelState

object OnboardingLoadingViewState : ViewState

sealed interface OnboardingLoadingIntent : Intent<OnboardingLoadingModelState>

sealed interface OnboardingLoadingNavigation : NavigationEvent {
    data object Next : OnboardingLoadingNavigation
}

/**
 * The step the backend sends while it prepares the next one: a loader that asks again after a
 * short wait.
 */
class OnboardingLoadingViewModel : MviViewModel<
    OnboardingLoadingIntent,
    OnboardingLoadingViewState,
    OnboardingLoadingModelState,
    OnboardingLoadingNavigation,
    ModelConfigArgs.NoArgs,
    >(OnboardingLoadingModelState) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun OnboardingLoadingModelState.reduce(): OnboardingLoadingViewState = OnboardingLoadingViewState

    override suspend fun handleIntent(modelState: OnboardingLoadingModelState, intent: OnboardingLoadingIntent) {}

    suspend fun awaitNext() {
        delay(RETRY_DELAY_MS)
        navigate(OnboardingLoadingNavigation.Next)
    }

    companion object {
        private const val RETRY_DELAY_MS = 2_000L
    }
}
