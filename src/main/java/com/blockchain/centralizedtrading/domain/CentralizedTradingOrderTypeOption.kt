/*
 * Serializable sealed set of order choices; each fixes a CentralizedTradingOrderType in the base
 * constructor, so callers can read orderType without matching on the subtype.
 */
package com.blockchain.centralizedtrading.domain

import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import kotlinx.serialization.Serializable

@Serializable
sealed class CentralizedTradingOrderTypeOption(val orderType: CentralizedTradingOrderType) {

    @Serializable
    data object Single : CentralizedTradingOrderTypeOption(CentralizedTradingOrderType.Single)

    @Serializable
    data object AdvTrading : CentralizedTradingOrderTypeOption(CentralizedTradingOrderType.AdvTrading)

    /**
     * Only the recurring option carries data: a buy frequency, paired with the Recurring order
     * type.
     */
    @Serializable
    data class RecurringBuy(
        val rbFrequency: RecurringBuyFrequency
    ) : CentralizedTradingOrderTypeOption(CentralizedTradingOrderType.Recurring)
}
