package com.blockchain.advancedtrading.orderdetail

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource

/** The order's detail, and its cancel button: null where the order cannot be cancelled (it is not open). */
data class AdvTradingOrderDetailViewState(
    val order: DataResource<AdvTradingOrderDetailDataViewState>,
    val cancelOrderButtonState: ButtonState?,
) : ViewState
