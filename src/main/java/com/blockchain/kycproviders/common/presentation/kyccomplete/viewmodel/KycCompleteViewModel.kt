package com.blockchain.kycproviders.common.presentation.kyccomplete.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.FreshnessStrategy
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess

data class KycCompleteModelState(val isVerified: Boolean? = null) : ModelState

data class KycCompleteViewState(val isVerified: Boolean?) : ViewState

sealed interface KycCompleteIntent : Intent<KycCompleteModelState> {
    data object ContinueClicked : KycCompleteIntent
    data object OpenPricesClicked : KycCompleteIntent
}

sealed interface KycCompleteNavigation : NavigationEvent {
    data object Done : KycCompleteNavigation
    data object OpenPrices : KycCompleteNavigation
}

/**
 * The last step: the user has no step left. It tells the rest of the app that the KYC status
 * changed (so cached verification answers are dropped) and confirms it with a fresh check.
 */
class KycCompleteViewModel(
    private val kycService: KycService,
    private val notificationTransmitter: NotificationTransmitter,
    private val remoteLogger: RemoteLogger,
) : MviViewModel<
    KycCompleteIntent,
    KycCompleteViewState,
    KycCompleteModelState,
    KycCompleteNavigation,
    ModelConfigArgs.NoArgs,
    >(KycCompleteModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        notificationTransmitter.postEvent(NotificationEvent.KycStatusChanged)
    }

    override fun KycCompleteModelState.reduce(): KycCompleteViewState = KycCompleteViewState(isVerified)

    override suspend fun handleIntent(modelState: KycCompleteModelState, intent: KycCompleteIntent) {
        when (intent) {
            KycCompleteIntent.ContinueClicked -> {
                kycService.isKycCompleted(FreshnessStrategy.Fresh)
                    .doOnSuccess { verified -> updateState { it.copy(isVerified = verified) } }
                    .doOnFailure { remoteLogger.logNonFatal(it, "KYC complete: status check failed") }
                navigate(KycCompleteNavigation.Done)
            }
            KycCompleteIntent.OpenPricesClicked -> navigate(KycCompleteNavigation.OpenPrices)
        }
    }
}
