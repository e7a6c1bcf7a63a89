/*
 * Redeems positions using the summary's provider id and wallet address; the sync step runs this on
 * the IO dispatcher only when the summary reports redeemable positions.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.user.UserSummary
import kotlinx.coroutines.CoroutineScope

internal class PredictionsDashboardViewModelSyncUserAndStartUpdatesIfNeeded21(
    private val model: PredictionsDashboardViewModel,
    private val summary: UserSummary
) {
    suspend operator fun invoke(it: CoroutineScope) {

        model.predictionsRedeemService.redeem(
            providerId = summary.provider.id,
            walletAddress = summary.walletAddress
        )
    }

}
