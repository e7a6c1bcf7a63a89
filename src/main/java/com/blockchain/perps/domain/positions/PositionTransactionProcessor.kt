/*
 * Holds one draft perpetual-position order in a state flow and republishes it, validated, to any
 * collector. The init and update methods rewrite that draft. Three coroutines launched at
 * construction keep the withdrawable balance, the selected market's mark price and the provider's
 * minimum trading amount current. Each change to the draft, balance or minimum is combined into a
 * TransactionWithLimits. That value has its errors cleared and rebuilt by a fixed chain of checks,
 * then is shared with replay of one. executeTransaction and updateOrders read the draft straight
 * from the state flow, convert it, and turn any thrown exception into an Outcome.Failure.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.core.limits.TxLimits
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.OpenOrder
import com.blockchain.perps.domain.user.OrderType
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.liveservice.PrepsLiveService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The coroutines started in init and the shared flow all run in the given scope, so they live
 * until that scope is cancelled.
 */
class PositionTransactionProcessor(
    private val perpsLiveService: PrepsLiveService,
    private val ordersService: PerpsOrdersService,
    private val providersService: ProvidersService,
    private val assetCatalogue: AssetCatalogue,
    val scope: CoroutineScope
) {
    /**
     * Re-read from the catalogue on every access rather than cached.
     */
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()
    /**
     * Zero in the markets fiat until the user stream emits, and reset to zero if that stream
     * fails.
     */
    private val balance: MutableStateFlow<Money> = MutableStateFlow(
        Money.zero(fiatCurrency)
    )

    /**
     * Stays zero when the provider lookup fails or yields nothing.
     */
    private val minTradingValue: MutableStateFlow<Money> =
        MutableStateFlow(
            Money.zero(fiatCurrency)
        )

    /**
     * Every change goes through update, which retries on contention, so a price refresh and a user
     * edit racing each other do not overwrite each other's fields.
     */
    private val _transaction: MutableStateFlow<PositionTransaction> =
        MutableStateFlow(EmptyTransaction)

    init {
        // Keeps the available balance in sync with the user account
        scope.launch(Dispatchers.IO) {
            // catch ends the flow, so after the first error the balance stays at zero and no
            // further user updates are read.
            perpsLiveService.user.map { user ->
                user.summary.withdrawable
            }.catch { balance.value = Money.zero(fiatCurrency) }.filterNotNull().collect { balance.value = it }
        }

        // Refreshes the selected market with the latest sampled prices
        scope.launch(Dispatchers.IO) {
            // sample(250) passes on at most the latest prices every 250 ms. If there is no
            // destination market, or its symbol is missing from the map, the same transaction is
            // returned and the state flow does not emit.
            perpsLiveService.prices.sample(250).filterNotNull().collectLatest { prices ->
                _transaction.update { transaction ->
                    transaction.destinationMarket?.let { market ->
                        prices[market.symbol]?.let { price ->
                            transaction.copy(destinationMarket = market.copy(markPrice = price.price))
                        }
                    } ?: transaction
                }
            }
        }

        // One-shot lookup at construction; later provider changes are not picked up.
        scope.launch(Dispatchers.IO) {
            providersService.provider().getOrNull()?.let { provider ->
                minTradingValue.update { provider.minTradingAmount }
            }
        }
    }

    /**
     * Emits whenever any of the three sources changes, with only a minimum and no maximum.
     * WhileSubscribed(1000) keeps the upstream alive for one second after the last collector
     * leaves, and the replay of one hands new collectors the latest validated value.
     */
    private val transactionSharedFlow: SharedFlow<TransactionWithLimits> = combine(
        _transaction,
        balance,
        minTradingValue
    ) { transaction, balance, minTradingValue ->
        TransactionWithLimits(
            tx = transaction,
            limits = TxLimits.withMinAndUnlimitedMax(minTradingValue),
            balance = balance
        )
    }.validate().flowOn(Dispatchers.IO).shareIn(
        scope,
        SharingStarted.WhileSubscribed(1000),
        1
    )

    /**
     * Each access builds a new mapped flow; the emitted transaction carries the txErrors from the
     * validation chain.
     */
    val transaction: Flow<PositionTransaction>
        get() = transactionSharedFlow.map { it.tx }

    fun initTransaction(
        side: PositionSide,
        market: Market,
        currency: Currency,
        leverage: Leverage
    ) {
        // Discards the previous draft entirely: zero margin in the given currency, no exit orders,
        // no liquidation price and no size.
        _transaction.update { transaction ->
            PositionTransaction(
                currency,
                market,
                side,
                Money.zero(currency),
                leverage,
                emptyList(),
                null,
                emptyList(),
                null
            )
        }
    }

    fun initFromPosition(
        currency: Currency,
        position: PerpsPosition,
        exitOrders: List<OpenOrder>
    ) {
        // Seeds the draft from an open position, using its used margin as margin and its absolute
        // size as size.
        _transaction.update {
            PositionTransaction(
                currency,
                position.market,
                position.side,
                position.marginUsed,
                Leverage(BigDecimal.valueOf(position.leverage.toLong())),
                exitOrders.mapNotNull { order ->
                    when (order.type) {
                        // Plain market orders have no trigger price to edit, so they are dropped
                        // from the exit orders.
                        OrderType.MARKET -> null
                        OrderType.MARKET_TAKE_PROFIT -> ExitOrder.TakeProfit(order.triggerPrice)
                        OrderType.MARKET_STOP_LOSS -> ExitOrder.StopLoss(order.triggerPrice)
                    }
                },
                position.liquidationPrice,
                emptyList(),
                position.absSize
            )
        }
    }

    fun updateDestinationMarket(
        destinationMarket: Market,
        leverage: Leverage,
        amount: Money
    ) {
        // Exit orders, liquidation price and size are kept from the current draft.
        _transaction.update { transaction ->
            transaction.copy(
                destinationMarket = destinationMarket,
                margin = amount,
                leverage = leverage
            )
        }
    }

    fun updateLeverageAndLiquidationPrice(leverage: Leverage, liquidationPrice: Money?) {
        _transaction.update { transaction ->
            transaction.copy(
                leverage = leverage,
                liquidationPrice = liquidationPrice
            )
        }
    }

    fun updateMargin(amount: Money) {
        _transaction.update { transaction ->
            transaction.copy(margin = amount)
        }
    }

    /**
     * Any Exception thrown while building the executable transaction or placing the order is
     * returned as a Failure rather than thrown.
     */
    suspend fun executeTransaction(): Outcome<*, *> {
        val tx = _transaction.value

        return try {
            val exeTx: ExecutableTransaction = ExecutableTransaction.fromTransaction(tx)

            ordersService.placeOrder(exeTx)
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    /** Places the exit orders of the transaction on its open position. */
    suspend fun updateOrders(): Outcome<*, *> {
        val tx = _transaction.value

        return try {
            val exeTx: ExecutableTransaction =
                ExecutableTransaction.fromTransaction(tx)
            ordersService.updateOrders(exeTx)
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    /**
     * Runs first on every emission so errors are rebuilt from scratch and never pile up across
     * emissions.
     */
    private fun clearErrors(txWithLimits: TransactionWithLimits): TransactionWithLimits {
        val clearedErrorsTx: PositionTransaction =
            txWithLimits.tx.copy(txErrors = emptyList())
        return txWithLimits.copy(tx = clearedErrorsTx)
    }

    /**
     * Checks the position size, not the margin; a null, zero or negative size adds no error.
     * Under-min wins over over-max, e.g. min 10 and size 5 gives BelowMin(10). A missing max falls
     * back to the amount itself in AboveMax.
     */
    private fun validateWithinLimits(txWithLimits: TransactionWithLimits): TransactionWithLimits {
        val amountErrors: List<TxError> =
            txWithLimits.tx.size
                ?.takeIf { amount -> amount.isPositive }
                ?.let { amount ->
                    when {
                        txWithLimits.limits.isAmountUnderMin(amount) -> {
                            listOf(TxError.BelowMin(txWithLimits.limits.minAmount))
                        }
                        txWithLimits.limits.isAmountOverMax(amount) -> {
                            listOf(TxError.AboveMax(txWithLimits.limits.maxAmount ?: amount))
                        }
                        else -> emptyList()
                    }
                } ?: emptyList()

        val newTx =
            txWithLimits.tx.copy(txErrors = txWithLimits.tx.txErrors + amountErrors)
        return txWithLimits.copy(tx = newTx)
    }

    /**
     * Keeps at most one stop loss. With [TP(100), SL(90)], passing 85 gives [TP(100), SL(85)], and
     * passing null or a non-positive price gives [TP(100)].
     */
    fun updateStopLossExitOrder(triggerPrice: Money?) {
        _transaction.update { transaction ->
            val remaining = transaction.exitOrders
                .filter { exitOrder ->
                    exitOrder !is ExitOrder.StopLoss
                }
            val result = if (triggerPrice != null && triggerPrice.isPositive) {
                remaining.plus(ExitOrder.StopLoss(triggerPrice))
            } else {
                remaining
            }

            transaction.copy(exitOrders = result)
        }
    }

    /**
     * Mirrors updateStopLossExitOrder for the single take-profit slot.
     */
    fun updateTakeProfitExitOrder(triggerPrice: Money?) {
        _transaction.update { transaction ->
            val remaining = transaction.exitOrders
                .filter { exitOrder ->
                    exitOrder !is ExitOrder.TakeProfit
                }
            val result = if (triggerPrice != null && triggerPrice.isPositive) {
                remaining.plus(ExitOrder.TakeProfit(triggerPrice))
            } else {
                remaining
            }
            transaction.copy(exitOrders = result)
        }
    }

    /**
     * Bounds are strict, so a trigger equal to a bound is an error. Exit order types with no entry
     * in exitOrdersLimits are not checked.
     */
    private fun validateStopLossAndTakeProfit(txWithLimits: TransactionWithLimits): TransactionWithLimits {
        val exitOrdersLimits = txWithLimits.tx.exitOrdersLimits
        val newErrors =
            txWithLimits.tx.exitOrders.mapNotNull { exitOrder ->
                when (exitOrder) {
                    is ExitOrder.TakeProfit -> {
                        val minMax: ExitOrderLimit? = exitOrdersLimits[ExitOrderType.TakeProfit]
                        if (minMax != null) {
                            // When min is set, only min is checked and max is ignored. The first
                            // let already yields a non-null Boolean, so max is consulted only when
                            // min is null. For example, min 100, max 50 and trigger 120 counts as
                            // valid.
                            val validity = minMax.min?.let { min ->
                                (exitOrder.triggerPrice > min)
                            } ?: minMax.max?.let { max ->
                                (exitOrder.triggerPrice < max)
                            } ?: true
                            TxError.NotValidTakeProfitPrice(
                                max = minMax.max,
                                min = minMax.min
                            ).takeIf { !validity }
                        } else {
                            null
                        }
                    }

                    is ExitOrder.StopLoss -> {
                        val minMax: ExitOrderLimit? = exitOrdersLimits[ExitOrderType.StopLoss]
                        val min = minMax?.min
                        val max = minMax?.max
                        // Unlike take profit, the stop loss is checked only when both bounds exist
                        // and must lie strictly between them.
                        if (min != null && max != null) {
                            val validity =
                                exitOrder.triggerPrice > min && exitOrder.triggerPrice < max
                            TxError.NotValidStopLossPrice(
                                min = min,
                                max = max
                            ).takeIf { !validity }
                        } else null
                    }
                }
            }

        return txWithLimits.copy(
            tx = txWithLimits.tx.copy(
                txErrors = txWithLimits.tx.txErrors + newErrors
            )
        )
    }

    /**
     * Adds NoBalanceAvailable whenever the balance reports it is not transactionable, regardless
     * of margin.
     */
    private fun validateAvailableBalance(txWithLimits: TransactionWithLimits): TransactionWithLimits {
        val balanceErrors: List<TxError> =
            if (!txWithLimits.balance.isTransactionable()) {
                listOf(TxError.NoBalanceAvailable)
            } else emptyList()

        return txWithLimits.copy(
            tx = txWithLimits.tx.copy(
                txErrors = txWithLimits.tx.txErrors + balanceErrors
            )
        )
    }

    /**
     * Each missing value adds its own error, so a fresh draft from initTransaction always reports
     * NoLiquidationPrice.
     */
    private fun validateLeverageAndLiquidationPrice(txWithLimits: TransactionWithLimits): TransactionWithLimits {
        val noLeverage: TxError.NoLeverageSet? =
            if (txWithLimits.tx.leverage == null) {
                TxError.NoLeverageSet
            } else null

        val noLiquidationPrice: TxError.NoLiquidationPrice? =
            if (txWithLimits.tx.liquidationPrice == null) {
                TxError.NoLiquidationPrice
            } else null

        val errors = listOfNotNull(
            noLeverage,
            noLiquidationPrice
        )
        return txWithLimits.copy(
            tx = txWithLimits.tx.copy(txErrors = txWithLimits.tx.txErrors + errors)
        )
    }

    /**
     * Margin equal to the balance passes: with balance 100, margin 100 is fine and 100.01 adds
     * NotEnoughFunds. Null or non-positive margin is skipped.
     */
    private fun validateSufficientFunds(txWithLimits: TransactionWithLimits): TransactionWithLimits {
        val insufficientFundsErrors = mutableListOf<TxError>()
        txWithLimits.tx.margin?.takeIf { it.isPositive }?.let { sourceFiatValue ->
            if (sourceFiatValue > txWithLimits.balance) {
                insufficientFundsErrors.add(TxError.NotEnoughFunds)
            }
        }

        return txWithLimits.copy(
            tx = txWithLimits.tx.copy(
                txErrors = txWithLimits.tx.txErrors + insufficientFundsErrors
            )
        )
    }

    /**
     * The casts assume the upstream emits TransactionWithLimits, as the combined flow does. Errors
     * are appended in this step order, so txErrors lists limit errors before funds, leverage,
     * balance and exit-order errors.
     */
    private fun <T> Flow<T>.validate(): Flow<T> =
        map {
            clearErrors(it as TransactionWithLimits)
        }.map {
            validateWithinLimits(it)
        }.map {
            validateSufficientFunds(it)
        }.map {
            validateLeverageAndLiquidationPrice(it)
        }.map {
            validateAvailableBalance(it)
        }.map {
            validateStopLossAndTakeProfit(it)
        }.map {
            it as T
        }
}

/**
 * Initial draft with every field null or empty, used until initTransaction or initFromPosition
 * runs.
 */
val EmptyTransaction = PositionTransaction(null, null, null, null, null, emptyList(), null, emptyList(), null)
