package com.blockchain.domaincomponents.advtrading.activity

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingOrderStatus

/** An order as its row shows it: the pair's tickers and logos and the amounts already formatted. */
sealed class AdvTradingOrderViewState {
    abstract val orderId: String
    abstract val status: AdvTradingOrderStatus
    abstract val filledPercent: Int
    abstract val assetLogo: String
    abstract val quoteLogo: String

    data class LimitOrder(
        override val orderId: String,
        val direction: AdvTradingDirection,
        override val status: AdvTradingOrderStatus,
        override val filledPercent: Int,
        val assetTicker: String,
        override val assetLogo: String,
        val quoteTicker: String,
        override val quoteLogo: String,
        val assetAmount: String,
        val quoteAmount: String,
        val price: String,
    ) : AdvTradingOrderViewState()
}
