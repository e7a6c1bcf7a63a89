/*
 * Serializable argument for the enter-amount screen, limited to buy, sell and swap variants; each
 * fixes its order direction through the base constructor and adds its own fields.
 */
package com.blockchain.centralizedtrading.enteramount.composable

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import kotlinx.serialization.Serializable

@Serializable
sealed class CentralizedTradingEnterAmountArg(
    val direction: CentralizedTradingOrderDirection
) {
    /**
     * Each variant overrides this with a default of null.
     */
    abstract val networkTicker: String?

    @Serializable
    data class Buy(
        val isFirstBuy: Boolean = false,
        val withRecurringBuy: Boolean = false,
        override val networkTicker: String? = null
    ) : CentralizedTradingEnterAmountArg(CentralizedTradingOrderDirection.Buy)

    @Serializable
    data class Sell(
        override val networkTicker: String? = null
    ) : CentralizedTradingEnterAmountArg(CentralizedTradingOrderDirection.Sell)

    @Serializable
    data class Swap(
        override val networkTicker: String? = null
    ) : CentralizedTradingEnterAmountArg(CentralizedTradingOrderDirection.Swap)
}
