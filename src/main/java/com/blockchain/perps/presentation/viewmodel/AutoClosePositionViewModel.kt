package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.closePerpsOpenPositionScope
import com.blockchain.perps.presentation.TpSlMode
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.blockchain.perps.domain.positions.ExitOrder
import com.blockchain.perps.domain.positions.ExitOrderType
import com.blockchain.perps.domain.positions.ModifiedExitOrder
import com.blockchain.perps.domain.positions.PositionTransaction
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.user.OpenOrder
import com.blockchain.perps.domain.user.OrderType
import info.blockchain.balance.Money

/**
 * The take-profit and stop-loss prices of a position, typed on the keyboard into the focused
 * field and checked against the transaction's exit order limits as the mark price moves. Set
 * hands them to the position being opened ([TpSlMode.NewPosition]) or changes the open position's
 * exit orders ([TpSlMode.EditPosition]); a field left empty removes its order.
 */
class AutoClosePositionViewModel(
    private val mode: TpSlMode,
    private val txProcessor: PositionTransactionProcessor,
    private val ordersService: PerpsOrdersService,
    private val inputFormatChecker: InputFormatChecker,
    assetCatalogue: AssetCatalogue,
) : MviViewModel<
    AutoClosePositionIntent,
    AutoClosePositionViewState,
    AutoClosePositionModelState,
    AutoClosePositionNavEvent,
    ModelConfigArgs.NoArgs,
    >(
    initialState = AutoClosePositionModelState(
        transaction = null,
        selectedCurrencyInput = assetCatalogue.marketsFiat(),
        focusedExitOrder = ExitOrderType.TakeProfit,
        userInput = emptyMap(),
    ),
) {
    init {
        viewModelScope.launch {
            txProcessor.transaction.collectLatest { transaction ->
                if (transaction.destinationMarket == null) return@collectLatest
                updateState { state ->
                    // The first transaction fills the fields with its exit orders; later ones
                    // (the mark price moves) check the prices again.
                    val states = state.exitOrderStates?.revalidate(transaction)
                        ?: transaction.exitOrders.associate { it.type() to exitOrderState(transaction, it.type(), it.triggerPrice) }
                    state.copy(
                        transaction = transaction,
                        exitOrderStates = states,
                        userInput = state.userInput.takeIf { state.exitOrderStates != null }
                            ?: states.mapValues { it.value.triggerPrice?.toUserInput() },
                    )
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun AutoClosePositionModelState.reduce() = AutoClosePositionViewState(
        transaction = transaction,
        orderStates = exitOrderStates,
        amountsPrecision = amountsPrecision,
        updatingOrders = updatingOrders,
        editFieldExitOrderState = ExitOrderType.entries.associateWith { type ->
            EditFieldState(
                input = userInput[type].orEmpty(),
                hasError = exitOrderStates?.get(type)?.error != null,
                isFocused = type == focusedExitOrder,
            )
        },
    )

    override suspend fun handleIntent(modelState: AutoClosePositionModelState, intent: AutoClosePositionIntent) {
        when (intent) {
            is AutoClosePositionIntent.UpdateFocusedExitOrderType -> updateState { it.copy(focusedExitOrder = intent.type) }
            is AutoClosePositionIntent.KeyboardClick -> {
                val type = modelState.focusedExitOrder
                var input = removeLeadingZeros(intent.button.updateValue(modelState.userInput[type].orEmpty()))
                if (input.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) input = "0$input"
                // A digit past the currency's precision is dropped.
                if (!inputFormatChecker.isValidFractionDigits(input = input, precision = modelState.amountsPrecision)) return
                val price = input.takeIf { it.isNotEmpty() }?.toBigDecimalFromLocalisedInput()
                    ?.let { Money.fromMajor(modelState.selectedCurrencyInput, it) }?.takeIf { it.isPositive }
                updateState { state ->
                    val states = state.exitOrderStates.orEmpty() - type
                    state.copy(
                        userInput = state.userInput + (type to input),
                        exitOrderStates = state.transaction?.takeIf { price != null }
                            ?.let { states + (type to exitOrderState(it, type, price!!)) } ?: states,
                    )
                }
            }
            AutoClosePositionIntent.Set -> {
                val takeProfit = modelState.exitOrderStates?.get(ExitOrderType.TakeProfit)
                val stopLoss = modelState.exitOrderStates?.get(ExitOrderType.StopLoss)
                when (mode) {
                    TpSlMode.NewPosition -> {
                        txProcessor.updateTakeProfitExitOrder(takeProfit?.triggerPrice)
                        txProcessor.updateStopLossExitOrder(stopLoss?.triggerPrice)
                        navigate(AutoClosePositionNavEvent.Dismiss)
                    }
                    TpSlMode.EditPosition -> {
                        val market = modelState.transaction?.destinationMarket ?: return
                        updateState { it.copy(updatingOrders = true) }
                        // Only what differs from the position's open exit orders is sent.
                        val openOrders = ordersService.openOrders(market).getOrNull()
                        if (openOrders == null) {
                            updateState { it.copy(updatingOrders = false) }
                            return
                        }
                        val changes = openOrders.modifiedBy(stopLoss, takeProfit)
                        ordersService.modifyPositionOrders(market, changes)
                            .doOnSuccess { navigate(AutoClosePositionNavEvent.Dismiss) }
                        updateState { it.copy(updatingOrders = false) }
                    }
                }
            }
        }
    }

    /** An open position's exit orders are edited in a scope of their own, closed with this screen. */
    override fun onCleared() {
        super.onCleared()
        if (mode == TpSlMode.EditPosition) closePerpsOpenPositionScope()
    }
}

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
            ?: orderState.copy(estimatedPnl = null, error = null)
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
                        max = limits?.max,
                        min = limits?.min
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
            estimatedPnl = if (error == null) {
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
