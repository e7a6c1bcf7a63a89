package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.positions.ExitOrder
import com.blockchain.perps.domain.positions.ExitOrderType
import com.blockchain.perps.domain.positions.ModifiedExitOrder
import com.blockchain.perps.domain.positions.PositionTransaction
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.user.OpenOrder
import com.blockchain.perps.domain.user.OrderType
import info.blockchain.balance.Money

fun List<OpenOrder>.modifiedBy(
    stopLossState: ExitOrderState?,
    takeProfitState: ExitOrderState?
): List<ModifiedExitOrder> {
    // Only the first open order of each type is compared; any further orders of that type get no
    // diff.
    val currentStopLoss = firstOrNull { it.type == OrderType.MARKET_STOP_LOSS }
    val currentTakeProfit = firstOrNull { it.type == OrderType.MARKET_TAKE_PROFIT }
    return listOfNotNull(
        currentStopLoss.diffedWith(stopLossState?.triggerPrice) {
            ModifiedExitOrder.NewOrder(ExitOrder.StopLoss(it))
        },
        currentTakeProfit.diffedWith(takeProfitState?.triggerPrice) {
            ModifiedExitOrder.NewOrder(ExitOrder.TakeProfit(it))
        }
    )
}

/**
 * Returns the diff between an existing Open Order and the trigger price of the Order State of the same type:
 * a New order when a price is set without an existing order, a Deleted order when the price is removed,
 * an Updated order when the price changed, or null when nothing changed.
 */
fun OpenOrder?.diffedWith(
    currentState: Money?,
    newOrder: (Money) -> ModifiedExitOrder,
): ModifiedExitOrder? = when {
    // Equal prices, or no order and no price, produce no change, so unchanged orders are not
    // resent.
    this == null && currentState == null -> null
    this == null && currentState != null -> newOrder(currentState)
    // Deletion and update reuse the existing exchangeOrderId so the right order is targeted.
    this != null && currentState == null -> ModifiedExitOrder.DeletedOrder(exchangeOrderId)
    this != null && currentState != null && triggerPrice != currentState ->
        ModifiedExitOrder.UpdatedOrder(currentState, exchangeOrderId)

    else -> null
}

/**
 * Validates every order state that has a trigger price against the Transaction's limits again;
 * states without a trigger price get their estimated PnL and error cleared.
 */
fun Map<ExitOrderType, ExitOrderState>.revalidate(
    transaction: PositionTransaction
): Map<ExitOrderType, ExitOrderState> =
    mapValues { (type, orderState) ->
        orderState.triggerPrice?.let {
            // A price is validated from scratch against the transaction's current limits; any
            // earlier error is not kept.
            exitOrderState(
                transaction = transaction,
                type = type,
                money = it
            )
        }
            ?: orderState.copy(estimatedPnL = null, error = null)
    }

/**
 * Builds the state of an exit order for the given price. A TP is checked against the min limit when there is one,
 * otherwise against the max limit; a SL has to lie strictly between both limits. The estimated PnL is only
 * computed when there is no error.
 */
fun exitOrderState(
    transaction: PositionTransaction,
    type: ExitOrderType,
    money: Money
): ExitOrderState =
    transaction.exitOrdersLimits[type].let { limits ->
        val error = when (type) {
            // Elvis binds tighter than ==, so the check reads (min check ?: max check) == true.
            // With no limits, there is no error.
            ExitOrderType.TakeProfit ->
                if (
                    limits?.min?.let { money.compareTo(it) <= 0 }
                    ?: limits?.max?.let { money.compareTo(it) >= 0 } == true
                ) {
                    TxError.NotValidTakeProfitPrice(
                        minAmount = limits?.max,
                        maxAmount = limits?.min
                    )
                } else {
                    null
                }

            // A stop loss is rejected only when both limits exist and the price is not strictly
            // inside them. A missing limit means no error.
            ExitOrderType.StopLoss ->
                if (
                    !(limits?.min != null &&
                        limits.max != null &&
                        money > limits.min && money < limits.max)
                ) {
                    if (
                        (limits?.min != null && limits.max != null)
                    ) TxError.NotValidStopLossPrice(limits.min, limits.max) else null
                } else {
                    null
                }
        }
        ExitOrderState(
            triggerPrice = money,
            estimatedPnL = if (error == null) {
                transaction.estimatedPnlForOrder(
                    toExitOrder(type, money)
                )
            } else {
                null
            },
            error = error
        )
    }

fun toExitOrder(
    type: ExitOrderType,
    money: Money
) = when (type) {
    ExitOrderType.TakeProfit -> ExitOrder.TakeProfit(money)
    ExitOrderType.StopLoss -> ExitOrder.StopLoss(money)
}

fun ExitOrder.type() = when (this) {
    is ExitOrder.TakeProfit -> ExitOrderType.TakeProfit
    is ExitOrder.StopLoss -> ExitOrderType.StopLoss
}
