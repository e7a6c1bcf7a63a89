package com.blockchain.kycproviders.common.presentation.kycpending

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState

object PendingKycModelState : ModelState

object PendingKycViewState : ViewState

sealed interface PendingKycIntent : Intent<PendingKycModelState> {
    data object DoneClicked : PendingKycIntent
}

sealed interface PendingKycNavigation : NavigationEvent {
    data object Done : PendingKycNavigation
}

/** The step that tells the user their documents are in review; it only leaves the flow. */
class PendingKycViewModel : MviViewModel<
    PendingKycIntent,
    PendingKycViewState,
    PendingKycModelState,
    PendingKycNavigation,
    ModelConfigArgs.NoArgs,
    >(PendingKycModelState) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun PendingKycModelState.reduce(): PendingKycViewState = PendingKycViewState

    override suspend fun handleIntent(modelState: PendingKycModelState, intent: PendingKycIntent) {
        when (intent) {
            PendingKycIntent.DoneClicked -> navigate(PendingKycNavigation.Done)
        }
    }
}
