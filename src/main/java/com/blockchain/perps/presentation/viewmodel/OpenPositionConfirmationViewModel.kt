/*
 * Drives the open-position confirmation screen from the shared transaction processor. One
 * coroutine copies each transaction that has a destination market into state and derives the
 * button state from its errors. Another fetches fees once, for the first such market. reduce turns
 * the state into view data, including the exit-order rows. A Confirm intent shows loading, records
 * analytics, executes the transaction and navigates by outcome.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnSuccess
import com.blockchain.perps.domain.positions.ExitOrder
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.positions.FeesService
import com.blockchain.perps.domain.positions.PositionTransaction
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.presentation.analytics.PerpsAttributionTracker
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class OpenPositionConfirmationViewModel(
    private val txProcessor: PositionTransactionProcessor,
    private val feesService: FeesService,
    private val perpsAttributionTracker: PerpsAttributionTracker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
        OpenPositionConfirmationIntent,
        OpenPositionConfirmationViewState,
        OpenPositionConfirmationModelState,
        OpenPositionConfirmationNavEvent,
        ModelConfigArgs.NoArgs>(
    OpenPositionConfirmationModelState(
        transaction = null,
        fees = null,
        confirmButtonState = ButtonState.Enabled
    )
) {
    init {
        viewModelScope.launch {
            // collectLatest drops unfinished handling of an older emission when a newer
            // transaction arrives. Transactions without a destination market are ignored, so the
            // state keeps the last one that had a market.
            txProcessor.transaction.collectLatest { transaction ->
                if (transaction.destinationMarket != null) {
                    updateState { state ->
                        state.copy(
                            transaction = transaction,
                            // keep the loading state while a transaction is being executed
                            confirmButtonState = when {
                                state.confirmButtonState == ButtonState.Loading -> {
                                    state.confirmButtonState
                                }

                                // Any validation error, such as an invalid take-profit price,
                                // disables confirming until a later emission clears it.
                                transaction.txErrors.isNotEmpty() -> {
                                    ButtonState.Disabled
                                }

                                else -> ButtonState.Enabled
                            }
                        )
                    }
                }
            }
        }
        // Fees are requested only for the first transaction with a market. Later market changes do
        // not trigger a new request. On failure fees stay null, and the fees row is left out of
        // the confirmation items.
        viewModelScope.launch {
            txProcessor.transaction.filter {
                it.destinationMarket != null
            }.firstOrNull()?.also { transaction ->
                val market = transaction.destinationMarket

                // The filter already ensures a market, but the lambda cannot rely on that, so the
                // null check is repeated.
                if (market != null) {
                    feesService.fees(market = market)
                        .doOnSuccess { fees ->
                            updateState {
                                it.copy(fees = fees)
                            }
                        }
                }
            }
        }
    }

    /**
     * exitOrdersUi always starts with AutoClose. TakeProfit and StopLoss rows are added together
     * only when exit orders exist. For example, a single take-profit order at price X gives
     * AutoClose(true), TakeProfit(X, valid unless its price error is present) and StopLoss(null,
     * ...). With no orders or no transaction, only AutoClose(false) appears.
     */
    override fun OpenPositionConfirmationModelState.reduce(): OpenPositionConfirmationViewState =
        OpenPositionConfirmationViewState(
            transaction = transaction,
            fees = fees?.sorted(),
            exitOrdersUi = listOf(ExitOrderUi.AutoClose(hasExitOrders = transaction?.exitOrders?.isNotEmpty() ?: false)) +
                transaction?.exitOrders?.takeIf { it.isNotEmpty() }
                    ?.let { orders ->
                        listOf(
                            ExitOrderUi.TakeProfit(
                                triggerPrice = orders.firstOrNull { it is ExitOrder.TakeProfit }?.triggerPrice,
                                isValid = transaction.txErrors
                                    .none { it is TxError.NotValidTakeProfitPrice }
                            ),
                            ExitOrderUi.StopLoss(
                                triggerPrice = orders.firstOrNull { it is ExitOrder.StopLoss }?.triggerPrice,
                                isValid = transaction.txErrors
                                    .none { it is TxError.NotValidStopLossPrice }
                            )
                        )
                    }.orEmpty(),
            confirmButtonState = confirmButtonState
        )

    override suspend fun handleIntent(
        modelState: OpenPositionConfirmationModelState,
        intent: OpenPositionConfirmationIntent,
    ) {
        when (intent) {
            // modelState is the snapshot passed in with the intent. Tracking and navigation
            // therefore read the transaction as it was before the Loading update.
            OpenPositionConfirmationIntent.Confirm -> {
                updateState { state ->
                    state.copy(confirmButtonState = ButtonState.Loading)
                }
                // runCatching keeps an analytics failure from stopping the trade from executing.
                runCatching { trackTradeConfirmed(modelState.transaction) }
                // On success, navigation happens only if the market has a tradingId. A failure
                // always navigates to TransactionFailed.
                when (val outcome = txProcessor.executeTransaction()) {
                    is Outcome.Success -> modelState.transaction
                        ?.destinationMarket?.tradingId
                        ?.also {
                            navigate(OpenPositionConfirmationNavEvent.TransactionCompleted(marketId = it))
                        }

                    is Outcome.Failure -> navigate(OpenPositionConfirmationNavEvent.TransactionFailed)
                }
                // The button is re-enabled after either outcome. The next transaction emission
                // then recomputes it from the errors.
                updateState { state ->
                    state.copy(confirmButtonState = ButtonState.Enabled)
                }
            }
        }
    }

    /**
     * All work starts in init, so there is nothing to do here.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    /**
     * Each elvis return skips tracking entirely when side, leverage or margin is missing. For
     * example, a symbol of BTC with a markets fiat ticker of USD gives the currency "BTC-USD".
     */
    private suspend fun trackTradeConfirmed(transaction: PositionTransaction?) {
        transaction?.apply {
            destinationMarket?.apply {
                perpsAttributionTracker.trackTradeConfirmed(
                    tradedCurrency = "$symbol-${assetCatalogue.marketsFiat().networkTicker}",
                    tradeDirection = side?.name?.lowercase() ?: return,
                    leverage = leverage?.value ?: return,
                    amount = margin?.toBigDecimal() ?: return
                )
            }
        }
    }
}

/**
 * Orders fee components by ascending index. sortedBy is stable, so equal indices keep their order.
 */
fun Fees.sorted(): Fees =
    copy(components = components.sortedBy { feeComponent -> feeComponent.index })
