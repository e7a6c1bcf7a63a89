/*
 * Defines the user actions of the order type screen, typed to its model state; an action carries
 * the order type picked.
 */
package com.blockchain.centralizedtrading.ordertype

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class CentralizedTradingOrderTypeIntent : Intent<CentralizedTradingOrderTypeModelState> {

    data class TypeSelected(
        val type: CentralizedTradingOrderType,
    ) : CentralizedTradingOrderTypeIntent()
}
