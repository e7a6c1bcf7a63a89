/*
 * Immutable view state for the trading status screen: the order and its status each as a
 * DataResource, plus a dismissal flag.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class CentralizedTradingStatusViewState(
    val order: DataResource<CentralizedTradingOrderUi>,
    val status: DataResource<CentralizedTradingOrderStateUi>,
    val canDismiss: Boolean,
) : ViewState
