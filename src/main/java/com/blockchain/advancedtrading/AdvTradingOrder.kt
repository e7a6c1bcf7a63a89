package com.blockchain.advancedtrading

import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import java.math.RoundingMode
import java.util.Calendar

/** The side of a limit order: buy the pair's asset with its quote currency, or sell it for it. */
enum class AdvTradingDirection(val value: String) {
    Buy("BUY"),
    Sell("SELL")
}

/** Where a limit order stands: open on the book, filled, cancelled, expired or refused. */
enum class AdvTradingOrderStatus {
    Open,
    Complete,
    Cancelled,
    Expired,
    Rejected
}

/** Which currency of a pair is meant: the asset (first) or the quote (second). */
enum class AdvTradingCurrencySide {
    Asset,
    Quote
}

/** The kind of an order the exchange takes. */
enum class AdvTradingOrderType(val value: String) {
    Limit("LIMIT")
}

/** An order placed on the exchange. */
sealed class AdvTradingOrder {
    abstract val orderId: String
    abstract val clientOrderId: String
    abstract val currencyPair: CurrencyPair

    /**
     * An order to trade [orderQuantity] of the pair's asset at [price] (in the quote currency);
     * [filledQuantity] of it has traded so far.
     */
    data class LimitOrder(
        override val orderId: String,
        override val clientOrderId: String,
        val orderStatus: AdvTradingOrderStatus,
        val orderDirection: AdvTradingDirection,
        override val currencyPair: CurrencyPair,
        val createdAt: Calendar,
        val expiresAt: Calendar?,
        val orderQuantity: Money,
        val filledQuantity: Money,
        val price: Money,
        val fee: Money,
    ) : AdvTradingOrder() {
        val direction: AdvTradingDirection get() = orderDirection
        val status: AdvTradingOrderStatus get() = orderStatus
        val assetAmount: Money get() = orderQuantity

        /** What the whole order is worth in the quote currency at its price. */
        val quoteAmount: Money
            get() = Money.fromMajor(
                price.currency,
                (orderQuantity.toBigDecimal() * price.toBigDecimal())
                    .setScale(price.currency.precisionDp, RoundingMode.HALF_UP)
            )

        /** How much of the order has traded, 0 to 100. */
        val filledPercent: Int
            get() = if (orderQuantity.isZero) {
                0
            } else {
                (filledQuantity.toBigDecimal() * 100.toBigDecimal())
                    .divide(orderQuantity.toBigDecimal(), 0, RoundingMode.DOWN).toInt()
            }
    }
}

/** An order to place. */
sealed class AdvTradingOrderRequest {
    /** Trade [assetAmount] of the pair's asset at [price], on the [direction] side. */
    data class LimitOrder(
        val currencyPair: CurrencyPair,
        val price: Money,
        val assetAmount: Money,
        val direction: AdvTradingDirection,
    ) : AdvTradingOrderRequest() {
        val type: AdvTradingOrderType get() = AdvTradingOrderType.Limit
    }
}
