/*
 * Starts with the order loading and no cancel running. isCancelOrderInProgress is tracked apart
 * from the order's load state.
 */
package com.blockchain.advancedtrading.orderdetail

import com.blockchain.advancedtrading.AdvTradingOrder
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class AdvTradingOrderDetailModelState(
    val order: DataResource<AdvTradingOrder> = DataResource.Loading,
    val isCancelOrderInProgress: Boolean = false
) : ModelState
