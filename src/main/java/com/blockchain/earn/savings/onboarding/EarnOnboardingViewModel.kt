/*
 * Drives the Savings onboarding screen. The init block records the intro dismissal and launches a
 * fixed-term configuration fetch that sets the content once. reduce passes the model content
 * straight into the view state, and handleIntent turns the first close intent into a Close
 * navigation event.
 */
package com.blockchain.earn.savings.onboarding

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedTermSavingsConfigurationResult
import com.blockchain.savings.maxRatePercent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Marks the Savings intro as seen immediately, fetches the fixed-term configuration
 * best-effort for the max-rate badge, and closes the screen on Completed/Dismissed.
 *
 * Tap-guard: first Completed/Dismissed closes the screen; later ones are silently dropped.
 *
 * `Unavailable` from the fixed-term fetch is presentation-only: the max-rate badge hides.
 */
class EarnOnboardingViewModel(
    private val earnService: EarnService,
    private val dismissRecorder: DismissRecorder,
) : MviViewModel<
    EarnOnboardingIntent,
    EarnOnboardingViewState,
    EarnOnboardingModelState,
    EarnOnboardingNavEvent,
    ModelConfigArgs.NoArgs,
    >(
    initialState = EarnOnboardingModelState(),
) {

    /**
     * Set on the first Dismissed or Completed intent and never reset, so at most one Close is
     * emitted per view model.
     */
    private var closeHandled: Boolean = false

    init {
        // Runs at construction, before the fetch starts, so the intro counts as seen even if the
        // fetch fails or never finishes.
        dismissRecorder.dismissForever("EARN_SAVINGS_INTRO_DISMISS_KEY")
        viewModelScope.launch {
            val content = try {
                when (val result = earnService.fixedTermConfiguration()) {
                    is FixedTermSavingsConfigurationResult.Available -> {
                        val maxRatePercent = result.configuration.maxRatePercent()
                        val bounds = maxRatePercent?.let { EarnUiMapper.toRatePercentDisplay(it.toDouble()) }
                        // maxRatePercent can be null, and a null or empty display string falls
                        // back to Unavailable rather than showing an empty badge.
                        if (!bounds.isNullOrEmpty()) {
                            EarnOnboardingContent.Ready(maxRatePercentDisplay = bounds)
                        } else {
                            EarnOnboardingContent.Unavailable
                        }
                    }
                    is FixedTermSavingsConfigurationResult.Failure -> EarnOnboardingContent.Unavailable
                }
            } catch (cancellation: CancellationException) {
                // Rethrown so that cancellation of viewModelScope ends the coroutine instead of
                // being turned into Unavailable.
                throw cancellation
            } catch (_: Exception) {
                // Any other thrown error hides the badge, the same as a Failure result.
                EarnOnboardingContent.Unavailable
            }
            // This is the only write to content, so Loading is replaced once the fetch ends.
            updateState { it.copy(content = content) }
        }
    }

    override fun reduce(state: EarnOnboardingModelState): EarnOnboardingViewState =
        EarnOnboardingViewState(state.content)

    override suspend fun handleIntent(
        modelState: EarnOnboardingModelState,
        intent: EarnOnboardingIntent,
    ) {
        when (intent) {
            EarnOnboardingIntent.Dismissed,
            EarnOnboardingIntent.Completed,
            -> {
                // Both intents share one guard, so a Dismissed that arrives after Completed is
                // also ignored.
                if (closeHandled) return
                closeHandled = true
                navigate(EarnOnboardingNavEvent.Close)
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // No lifetime side-effects.
    }
}
