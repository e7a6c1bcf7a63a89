/*
 * Handles a fetched user summary: starts onboarding live updates when asked to, then launches
 * redemption in the background if any positions are redeemable.
 */
package com.blockchain.predictions.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.predictions.domain.user.UserSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PredictionsDashboardViewModelSyncUserAndStartUpdatesIfNeeded2(
    private val startLiveUpdates: Boolean,
    private val model: PredictionsDashboardViewModel
) {
    suspend operator fun invoke(summary: UserSummary) {
        if (startLiveUpdates) {
            model.userOnBoardingService.startLiveUpdates()
        }

        if (summary.hasRedeemablePositions) {
            // Redemption runs on the IO dispatcher in viewModelScope, so this call returns without
            // waiting and the work is cancelled with the view model.
            model.viewModelScope.launch(Dispatchers.IO) {
                PredictionsDashboardViewModelSyncUserAndStartUpdatesIfNeeded21(model, summary).invoke(this)
            }
        }
    }

}
