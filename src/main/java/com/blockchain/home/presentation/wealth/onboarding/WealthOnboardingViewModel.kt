/*
 * Fetches onboarding slides once from a remote config JSON entry when the view model is created
 * and stores them in model state, which reduce copies into the view state. The only intent changes
 * the app theme and leaves the slides untouched.
 */
package com.blockchain.home.presentation.wealth.onboarding

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.theme.AppThemeProvider
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class WealthOnboardingViewModel(
    private val themeProvider: AppThemeProvider,
    private val remoteConfigService: RemoteConfigService,
    private val json: Json
) : MviViewModel<
        WealthOnboardingIntent,
        WealthOnboardingViewState,
        WealthOnboardingModelState,
        Any,
        ModelConfigArgs.NoArgs
        >(
    initialState = WealthOnboardingModelState(
        slides = emptyList()
    )
) {

    init {
        // Slides come from remote config; the state stays empty if they can't be loaded
        viewModelScope.launch {
            // Each step is null-guarded: a failed fetch or a payload that does not decode yields
            // null, and runCatching keeps a decode exception from ending the coroutine.
            remoteConfigService.getRawJson(WEALTH_ONBOARDING).awaitOutcome().getOrNull()?.let { data ->
                runCatching { json.decodeFromString<WealthOnboardingContent>(data).slides }.getOrNull()?.let { loaded ->
                    updateState { copy(slides = loaded) }
                }
            }
        }
    }

    // Slides pass through unchanged.
    override fun WealthOnboardingModelState.reduce(): WealthOnboardingViewState =
        WealthOnboardingViewState(
            slides = slides,
        )

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    // The model state is not read here.
    override suspend fun handleIntent(modelState: WealthOnboardingModelState, intent: WealthOnboardingIntent) {
        when (intent) {
            is WealthOnboardingIntent.UpdateTheme -> themeProvider.updateTheme(intent.theme)
        }
    }

    companion object {
        /**
         * Remote config key whose raw JSON must decode as WealthOnboardingContent.
         */
        private const val WEALTH_ONBOARDING = "blockchain_app_configuration_wealth_vip_intro"
    }
}
