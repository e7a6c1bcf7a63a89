package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceContext
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency

/** Where the enter-amount screen goes next; Error shows a pill instead. */
sealed class CentralizedTradingEnterAmountNavigation : NavigationEvent {
    data class Checkout(val orderTypeOption: CentralizedTradingOrderTypeOption) : CentralizedTradingEnterAmountNavigation()
    data class UpdateTarget(val source: CentralizedTradingSource) : CentralizedTradingEnterAmountNavigation()
    data class UpdateSource(val sourceContext: CentralizedTradingSourceContext) : CentralizedTradingEnterAmountNavigation()
    data object Error : CentralizedTradingEnterAmountNavigation()
    data class AdvTrading(val arg: AdvTradingArg) : CentralizedTradingEnterAmountNavigation()
    data class UpdateOrderType(val selectedOrderType: CentralizedTradingOrderType) : CentralizedTradingEnterAmountNavigation()
    data class UpgradeRecurringBuy(
        val source: CentralizedTradingSource.FiatPaymentMethod?,
        val rbFrequency: RecurringBuyFrequency?,
    ) : CentralizedTradingEnterAmountNavigation()
}
