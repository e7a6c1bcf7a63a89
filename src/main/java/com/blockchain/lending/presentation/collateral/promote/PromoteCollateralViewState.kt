package com.blockchain.lending.presentation.collateral.promote

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class PromoteCollateralViewState(
    val content: DataResource<PromoteCollateralUi>
) : ViewState
