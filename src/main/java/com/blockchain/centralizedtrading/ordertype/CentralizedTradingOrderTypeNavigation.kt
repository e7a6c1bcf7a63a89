/*
 * Lists where the order type screen can go next: either return the chosen option as a result, or
 * open recurring buy selection, which needs a fiat payment method source.
 */
package com.blockchain.centralizedtrading.ordertype

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class CentralizedTradingOrderTypeNavigation : NavigationEvent {

    data class SetResult(
        val option: CentralizedTradingOrderTypeOption,
    ) : CentralizedTradingOrderTypeNavigation()

    data class SelectRecurringBuy(
        val source: CentralizedTradingSource.FiatPaymentMethod,
    ) : CentralizedTradingOrderTypeNavigation()
}
