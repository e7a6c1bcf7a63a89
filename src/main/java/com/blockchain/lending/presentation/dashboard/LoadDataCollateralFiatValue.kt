/*
 * Passes every collateral's balance, in list order, to the view model's fiatValue and returns that
 * result unchanged.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.lending.Collateral

class LoadDataCollateralFiatValue internal constructor(
    private val viewModel: LendingDashboardViewModel
) {

    suspend operator fun invoke(assets: List<Collateral>) =
        viewModel.fiatValue(assets.map { it.balance })
}
