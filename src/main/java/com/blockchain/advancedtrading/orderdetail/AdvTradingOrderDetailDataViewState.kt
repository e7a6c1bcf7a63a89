/*
 * Holds the display-ready values for one advanced-trading order detail view. The sealed base fixes
 * the fields every order kind must supply, and LimitOrder, its only subtype here, adds the asset
 * amount, quote amount and price.
 */
package com.blockchain.advancedtrading.orderdetail

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingOrderStatus

sealed class AdvTradingOrderDetailDataViewState {
    abstract val direction: AdvTradingDirection
    abstract val status: AdvTradingOrderStatus
    /**
     * An Int, unlike the other amount and date fields, which are all preformatted strings.
     */
    abstract val filledPercent: Int
    abstract val filledAmount: String
    abstract val assetTicker: String
    abstract val assetLogo: String
    abstract val quoteLogo: String
    abstract val createdAt: String
    /**
     * The only nullable field, so a view state can be built without an expiry value.
     */
    abstract val expiresAt: String?
    abstract val fee: String
    abstract val orderId: String

    data class LimitOrder(
        override val direction: AdvTradingDirection,
        override val status: AdvTradingOrderStatus,
        override val filledPercent: Int,
        override val filledAmount: String,
        override val assetTicker: String,
        override val assetLogo: String,
        override val quoteLogo: String,
        override val createdAt: String,
        override val expiresAt: String?,
        val assetAmount: String,
        val quoteAmount: String,
        val price: String,
        override val fee: String,
        override val orderId: String,
    ) : AdvTradingOrderDetailDataViewState()
}
