/*
 * Stores incoming LtvHealth data in view model state, then triggers a data reload.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.data.DataResource
import com.blockchain.lending.LtvHealth

class LendingDashboardDataUpdater(private val viewModel: LendingDashboardViewModel) {
    suspend operator fun invoke(data: DataResource.Data<LtvHealth>) {
        viewModel.updateState {
            it.copy(
                ltvHealth = data
            )
        }

        // The reload starts after the state copy, once per LtvHealth value received.
        viewModel.loadData()
    }
}
