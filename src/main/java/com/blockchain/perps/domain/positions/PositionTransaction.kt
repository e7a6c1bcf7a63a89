/*
 * Holds the inputs of a perps position, each nullable until it is chosen, and derives figures from
 * them. Notional size comes from margin times leverage, and the size in market units comes from
 * that notional and the mark price. The mark, side and liquidation price give the allowed
 * take-profit and stop-loss ranges. Estimated profit or loss for an exit order uses its trigger
 * price against a given price.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.PositionSide
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode

data class PositionTransaction(
    val sourceCurrency: Currency?,
    val destinationMarket: Market?,
    val side: PositionSide?,
    val margin: Money?,
    val leverage: Leverage?,
    val exitOrders: List<ExitOrder>,
    val liquidationPrice: Money?,
    val txErrors: List<TxError>,
    val positionSize: BigDecimal?
) {

    /**
     * Notional is margin times leverage, in the margin's currency; 100 USD at leverage 5 gives 500
     * USD. It is null unless both inputs are set.
     */
    val size: Money?
        get() {
            val margin = margin
            val leverage = leverage
            return if (margin != null && leverage != null) {
                Money.fromMajor(
                    margin.currency,
                    margin.toBigDecimal().multiply(leverage.value)
                )
            } else null
        }

    /**
     * An explicit positionSize wins. Otherwise notional is divided by mark price to 8 decimals,
     * rounding HALF_DOWN; 500 USD at a mark of 25000 gives 0.02.
     */
    val sizeInMarketCurrency: BigDecimal?
        get() =
            positionSize ?: destinationMarket?.let {
                size?.toBigDecimal()?.divide(
                    it.markPrice.toBigDecimal(),
                    8,
                    RoundingMode.HALF_DOWN
                )
            }

    // this maps the allowed values for the two different
    // type of exit orders for this transaction
    val exitOrdersLimits: Map<ExitOrderType, ExitOrderLimit>
        get() =
            destinationMarket?.let { market ->
                market.markPrice?.let { mark ->
                    liquidationPrice ?: return@let emptyMap()
                    // Without a liquidation price or a side there are no limits, and the result is
                    // an empty map.
                    side ?: return@let emptyMap()
                    // A take-profit must sit beyond the mark in the profitable direction: above it
                    // for LONG, below it for SHORT. The other bound stays open.
                    val tpLimit =
                        if (side == PositionSide.LONG) {
                            ExitOrderLimit(
                                min = mark,
                                max = null
                            )
                        } else {
                            ExitOrderLimit(
                                min = null,
                                max = mark
                            )
                        }
                    // A stop-loss must lie between the liquidation price and the mark, whichever
                    // side that falls on.
                    val slLimit =
                        if (side == PositionSide.LONG) {
                            ExitOrderLimit(
                                min = liquidationPrice,
                                max = mark
                            )
                        } else {
                            ExitOrderLimit(
                                min = mark,
                                max = liquidationPrice
                            )
                        }
                    mapOf(
                        ExitOrderType.TakeProfit to tpLimit,
                        ExitOrderType.StopLoss to slLimit
                    )
                }
            } ?: emptyMap()

    /**
     * Estimates the result at the market's current mark price. It is null when no market is
     * chosen.
     */
    fun estimatedPnlForOrder(order: ExitOrder): Money? =
        destinationMarket?.let { market ->
            estimatedPnl(
                exitOrder = order,
                price = market.markPrice
            )
        }

    fun estimatedPnl(
        exitOrder: ExitOrder,
        price: Money
    ): Money? =
        size?.let { size ->
            side?.let { side ->
                val priceDifference =
                    when (side) {
                        // SHORT reverses the difference, so a trigger below the price gives a
                        // positive result.
                        PositionSide.LONG -> exitOrder.triggerPrice.minus(price)
                        PositionSide.SHORT -> price.minus(exitOrder.triggerPrice)
                    }

                // The result is the notional times the relative price move. For LONG, 500 USD with
                // a trigger of 27500 against 25000 gives 500 × 2500 / 25000 = 50.
                size.times(priceDifference.div(price))
            }
        }
}
