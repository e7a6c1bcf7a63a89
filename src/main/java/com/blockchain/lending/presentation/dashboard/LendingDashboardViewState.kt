package com.blockchain.lending.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class LendingDashboardViewState(
    val dashboardUi: DataResource<LendingDashboardUi>
) : ViewState
