/*
 * Sends the user's wealth-experience opt-in choice to WealthService and, only if the call
 * succeeds, copies the returned flag into model state and posts an opt-in update event. The view
 * state carries just that flag and starts opted out; view creation does nothing, and a failed call
 * changes neither state nor events.
 */
package com.blockchain.home.presentation.wealth.terms

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.home.wealth.WealthService
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.doOnSuccess

class WealthTermsViewModel(
    private val wealthService: WealthService,
    private val notificationTransmitter: NotificationTransmitter
) :
    MviViewModel<
            WealthTermsIntent,
            WealthTermsViewState,
            WealthTermsModelState,
            Any,
            ModelConfigArgs.NoArgs
            >(
        initialState = WealthTermsModelState(hasOptedIn = false)
    ) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun WealthTermsModelState.reduce(): WealthTermsViewState = run {
        WealthTermsViewState(
            hasOptedIn
        )
    }

    override suspend fun handleIntent(
        modelState: WealthTermsModelState,
        intent: WealthTermsIntent
    ) {
        when (intent) {
            is WealthTermsIntent.SetOptInStatus -> {
                wealthService.putWealthExperienceOptInStatus(intent.hasOptedIn)
                    .doOnSuccess { response ->
                        updateState {
                            // Takes the flag from the response rather than the request, so the
                            // screen shows the stored value.
                            copy(hasOptedIn = response.hasOptedIn)
                        }

                        // Posted after the state update and only on success, so listeners reload
                        // after the change has been saved.
                        notificationTransmitter.postEvent(NotificationEvent.WealthExperienceOptInStatusUpdate)
                    }
            }
        }
    }
}
