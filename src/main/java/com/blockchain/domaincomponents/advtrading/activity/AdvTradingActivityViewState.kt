/*
 * Carries display-ready order rows to the screen, wrapped in data resource load states.
 */
package com.blockchain.domaincomponents.advtrading.activity

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class AdvTradingActivityViewState(
    val orders: DataResource<List<AdvTradingOrderViewState>>,
) : ViewState
