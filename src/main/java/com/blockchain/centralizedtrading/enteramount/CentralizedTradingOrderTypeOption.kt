/*
 * Serializable sealed set of order options; each subclass fixes its CentralizedTradingOrderType,
 * so callers can read orderType without checking the subclass.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import kotlinx.serialization.Serializable

@Serializable
sealed class CentralizedTradingOrderTypeOption(val orderType: CentralizedTradingOrderType) {

    @Serializable
    data class RecurringBuy(val rbFrequency: RecurringBuyFrequency) :
        CentralizedTradingOrderTypeOption(CentralizedTradingOrderType.Recurring)

    @Serializable
    data object Single : CentralizedTradingOrderTypeOption(CentralizedTradingOrderType.Single)
}
