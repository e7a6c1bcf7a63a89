/*
 * Reloads the view model's data on any notification event; the event itself is ignored.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.internalnotifications.NotificationEvent

class LendingDashboardNotificationHandler(val viewModel: LendingDashboardViewModel) {
    suspend operator fun invoke(event: NotificationEvent) {
        viewModel.loadData()
    }
}
