/*
 * Turns any notification event it receives into a Refresh intent on the dashboard view model.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.internalnotifications.NotificationEvent

class RefreshOnPullToRefresh(private val viewModel: PredictionsDashboardViewModel) {
    suspend operator fun invoke(event: NotificationEvent) {
        viewModel.onIntent(PredictionsDashboardIntent.Refresh)
    }
}
