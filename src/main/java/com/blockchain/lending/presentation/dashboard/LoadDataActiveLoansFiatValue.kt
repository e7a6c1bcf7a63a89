/*
 * Collects the outstanding principal of each loan whose state is active and returns whatever the
 * view model's fiatValue makes of that list.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.lending.Loan

class LoadDataActiveLoansFiatValue internal constructor(
    private val viewModel: LendingDashboardViewModel
) {

    suspend operator fun invoke(snapshotVal: List<Loan>) =
        viewModel.fiatValue(snapshotVal.filter { it.state.isActive }.map { it.outstandingPrincipal })
}
