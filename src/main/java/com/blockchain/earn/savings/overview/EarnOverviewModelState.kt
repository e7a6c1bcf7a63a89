/*
 * Holds the earn overview screen state as one immutable value, starting with the asset loading,
 * both sheets hidden, empty option lists and a disabled start button.
 */
package com.blockchain.earn.savings.overview

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnExploreAssetUi
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.earn.savings.common.EarnTermOption

/**
 * pendingDepositTerm defaults to null and maxApyPercentDisplay to an empty string, while KYC
 * upgrade needs are kept apart for fixed and flexible terms.
 */
data class EarnOverviewModelState(
    val assetUi: DataResource<EarnExploreAssetUi> = DataResource.Loading,
    val maxApyPercentDisplay: String = "",
    val termOptions: List<EarnTermOption> = emptyList(),
    val showTermSheet: Boolean = false,
    val showFundingSourceSheet: Boolean = false,
    val pendingDepositTerm: EarnTermOption? = null,
    val fundingSourceOptions: List<EarnFundingSourceUi> = emptyList(),
    val startEarningState: ButtonState = ButtonState.Disabled,
    val fixedRequiresKycUpgrade: Boolean = false,
    val flexibleRequiresKycUpgrade: Boolean = false,
) : ModelState
