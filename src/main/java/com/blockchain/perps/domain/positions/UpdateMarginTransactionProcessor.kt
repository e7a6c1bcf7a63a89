/*
 * Keeps one live state of a margin add-or-remove transaction for a perps position and submits it
 * to the orders service. Live service streams keep the state current: withdrawable balance, the
 * position for the chosen symbol, and its mark price. The user's edits also update it. Readers get
 * the state through a flow that is re-validated on every emission. init should run before submit,
 * because submit fails while margin, position or mode is still unset.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.liveservice.PrepsLiveService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class UpdateMarginTransactionProcessor(
    private val perpsLiveService: PrepsLiveService,
    private val ordersService: PerpsOrdersService,
    private val assetCatalogue: AssetCatalogue,
    val scope: CoroutineScope,
) {
    /**
     * The nullable fields start null and stay so until the live streams, init or updateMargin fill
     * them through copy.
     */
    private val _transaction: MutableStateFlow<UpdateMarginTransaction> =
        MutableStateFlow(
            UpdateMarginTransaction(
                null,
                null,
                null,
                null,
                null,
                txErrors = emptyList(),
            ),
        )

    val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    init {
        // The user's withdrawable summary amount becomes availableBalance, collected off the main
        // dispatcher.
        scope.launch(Dispatchers.IO) {
            perpsLiveService.user.map { user ->
                user.summary.withdrawable
            }.collect { available ->
                _transaction.update { t ->
                    t.copy(availableBalance = available)
                }
            }
        }

        scope.launch {
            // Price ticks are ignored until a position is loaded and while the feed lacks its
            // symbol.
            perpsLiveService.prices.collect { prices ->
                val position = _transaction.value.position ?: return@collect
                val price = prices[position.market.symbol]?.price ?: return@collect
                // Updating only on a changed mark price avoids emitting an identical transaction
                // for every tick.
                if (position.market.markPrice != price) {
                    val market = position.market.copy(
                        markPrice = price,
                    )
                    _transaction.update { t ->
                        t.copy(position = position.copy(market = market))
                    }
                }
            }
        }
    }

    fun init(mode: UpdateMargin, symbol: String) {
        scope.launch {
            // The matching position is taken from each user update; distinctUntilChanged drops
            // repeats, so the state changes only when the position does.
            perpsLiveService.user.map { user ->
                user.positions.firstOrNull { it.market.symbol == symbol }
            }.filterNotNull().distinctUntilChanged().collect { position ->
                _transaction.update { t ->
                    t.copy(position = position, mode = mode)
                }
            }
        }
        // The margin resets to zero in the markets fiat right away, while position and mode arrive
        // later from the collector.
        _transaction.update { t ->
            t.copy(margin = Money.zero(fiatCurrency))
        }
    }

    fun updateMargin(margin: Money) {
        _transaction.update { t ->
            t.copy(margin = margin)
        }
    }

    fun validate(flow: Flow<UpdateMarginTransaction>): Flow<UpdateMarginTransaction> {
        return flow
            .map { t ->
                t.copy(txErrors = emptyList())
            }
            .map { t ->
                t.validateMaxAmount()
            }
    }

    /**
     * Each read of this property builds a new validated flow over the same shared state.
     */
    val transaction: Flow<UpdateMarginTransaction>
        get() {
            return validate(this._transaction).flowOn(Dispatchers.IO)
        }

    suspend fun submit(): Outcome<*, *> {
        val transaction = _transaction.value
        val margin = transaction.margin
            ?: return Outcome.Failure(IllegalStateException("No margin amount"))
        val position = transaction.position
            ?: return Outcome.Failure(IllegalStateException("No position"))
        val mode = transaction.mode
            ?: return Outcome.Failure(IllegalStateException("No mode"))
        // Removing margin is sent as a negative amount
        val amount = when (mode) {
            UpdateMargin.Add -> margin.toBigDecimal()
            // For example, a Remove with a margin of 50 sends -50.
            UpdateMargin.Remove -> margin.toBigDecimal().negate()
        }
        // Exceptions thrown by the service call are returned as a Failure instead of being thrown
        // to the caller.
        return try {
            ordersService.updateMargin(
                position.market,
                amount,
            )
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }
}
