/*
 * Loads the lending config and borrow limits in one coroutine started at construction, then stores
 * each as a data resource in the model state. The view state is rebuilt from those two fields
 * through mapStoryState. Intents are ignored and viewCreated does nothing, so all loading happens
 * in init.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.outcome.noCoMap
import com.blockchain.outcome.toDataResource
import com.blockchain.outcome.zipOutcomes
import kotlinx.coroutines.launch

class LendingIntroViewModel(
    private val lendingService: LendingService,
    private val loanService: LoanService,
    dismissRecorder: DismissRecorder
) : MviViewModel<LendingIntroIntent, LendingIntroViewState, LendingIntroModelState, Any, ModelConfigArgs.NoArgs>(
    LendingIntroModelState()
) {
    init {
        // The dismiss key is recorded before loading starts, so it is stored on every construction
        // whatever the loads return.
        dismissRecorder.dismissForever("LENDING_INTRO_DISMISS_KEY6")

        viewModelScope.launch {
            // The two loads are zipped into one outcome holding a pair.
            zipOutcomes(
                { lendingService.config() },
                { loanService.borrowMinMaxLimits() }
            ) { config, borrowLimits ->
                config to borrowLimits
            }.let { outcome ->
                updateState {
                    copy(
                        config = outcome.noCoMap { (config, _) -> config }.toDataResource(),
                        borrowLimits = outcome.noCoMap { (_, borrowLimits) -> borrowLimits }.toDataResource()
                    )
                }
            }
        }
    }

    override fun LendingIntroModelState.reduce(): LendingIntroViewState =
        LendingIntroViewState(
            mapStoryState(
                config,
                borrowLimits
            )
        )

    override suspend fun handleIntent(modelState: LendingIntroModelState, intent: LendingIntroIntent) =
        Unit

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
