package com.blockchain.earn.savings.detail.flexible

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnTermOption
import info.blockchain.balance.Currency

/**
 * View state for the flexible Savings detail screen.
 */
data class EarnFlexibleDetailViewState(
    val position: DataResource<EarnPosition>,
    val currency: Currency?,
    val maxFixedTermApyPercentDisplay: String?,
    val fixedTermOptions: List<EarnTermOption>,
    val fixedRequiresKycUpgrade: Boolean,
    val showFixedUpsellSheet: Boolean,
    val depositState: ButtonState,
    val withdrawState: ButtonState?,
) : ViewState
