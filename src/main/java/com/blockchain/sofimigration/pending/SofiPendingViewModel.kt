package com.blockchain.sofimigration.pending

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.outcome.Outcome
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiMigrationStatus

sealed interface SofiPendingIntent : Intent<SofiPendingModelState> {
    data object LoadData : SofiPendingIntent
}

data class SofiPendingModelState(val status: SofiMigrationStatus = SofiMigrationStatus.Pending) : ModelState

data class SofiPendingViewState(val status: SofiMigrationStatus) : ViewState

sealed interface SofiPendingNavigationEvent : NavigationEvent {
    data object Success : SofiPendingNavigationEvent
}

/** Waits on the pending migration; once it succeeds, goes on to the success screen. */
class SofiPendingViewModel(
    private val sofiService: SofiService
) : MviViewModel<SofiPendingIntent, SofiPendingViewState, SofiPendingModelState, SofiPendingNavigationEvent,
    ModelConfigArgs.NoArgs>(SofiPendingModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun SofiPendingModelState.reduce() = SofiPendingViewState(status)

    override suspend fun handleIntent(modelState: SofiPendingModelState, intent: SofiPendingIntent) {
        when (intent) {
            SofiPendingIntent.LoadData -> {
                val result = sofiService.pollMigrationStatus()
                val status = (result as? Outcome.Success)?.value?.value ?: return
                updateState { it.copy(status = status) }
                if (status is SofiMigrationStatus.Success) navigate(SofiPendingNavigationEvent.Success)
            }
        }
    }
}
