package com.blockchain.home.presentation.activity.speedup

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class SpeedUpViewState(
    val currentRate: DataResource<CurrentFeeRate>,
    val uiFees: DataResource<List<UiFee>>,
    val selected: UiFee?,
    val isCustomSelected: Boolean,
    val feeError: SpeedUpFeeError?,
    val feesLoading: Boolean,
    val canBeExecuted: Boolean,
) : ViewState
