/*
 * Dashboard view state built by PerpsDashboardViewModel.reduce; hasMoreMarkets compares the
 * unfiltered market count with the section size, and userSummary stays null until the summary
 * loads.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.user.UserSummary

data class PerpsDashboardViewState(
    val balance: DataResource<PerpsUiBalance>,
    val quickActions: List<PerpsQuickAction>,
    val positions: DataResource<UIPerpsPositions>,
    val markets: DataResource<List<UIPerpsMarket>>,
    val hasMoreMarkets: Boolean,
    val userSummary: UserSummary?,
) : ViewState
