package com.blockchain.advancedtrading.orderdetail

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface AdvTradingOrderDetailIntent : Intent<AdvTradingOrderDetailModelState> {
    /** Cancels the order; refused while a cancel is under way or before the order has loaded. */
    data object CancelOrder : AdvTradingOrderDetailIntent {
        override fun isValidFor(modelState: AdvTradingOrderDetailModelState): Boolean =
            !modelState.isCancelOrderInProgress && modelState.order is com.blockchain.data.DataResource.Data
    }
}
