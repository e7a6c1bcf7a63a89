/*
 * Holds what the earn overview screen renders, copied field by field from the model state by the
 * view model's reduce. The pending deposit term stays in the model state and never appears here.
 */
package com.blockchain.earn.savings.overview

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.earn.savings.common.EarnExploreAssetUi
import com.blockchain.earn.savings.common.EarnFundingSourceUi

/**
 * An empty termOptions always comes with a disabled startEarningState and an empty
 * maxApyPercentDisplay.
 */
data class EarnOverviewViewState(
    val assetUi: DataResource<EarnExploreAssetUi>,
    val maxApyPercentDisplay: String,
    val termOptions: List<EarnTermOption>,
    val fixedRequiresKycUpgrade: Boolean,
    val flexibleRequiresKycUpgrade: Boolean,
    val showTermSheet: Boolean,
    val showFundingSourceSheet: Boolean,
    val fundingSourceOptions: List<EarnFundingSourceUi>,
    val startEarningState: ButtonState,
) : ViewState
