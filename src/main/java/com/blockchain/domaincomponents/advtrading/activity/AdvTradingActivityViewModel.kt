/*
 * Loads advanced trading orders, optionally limited to one currency, and turns them into display
 * rows. A LoadData intent starts a coroutine that collects the service's order stream, filters
 * each emitted list by currency pair, and writes it into the model state. reduce then maps each
 * stored order to a view state with formatted amounts and logos. Each LoadData cancels the
 * previous job, so only one collection runs at a time.
 */
package com.blockchain.domaincomponents.advtrading.activity

import androidx.lifecycle.viewModelScope

import com.blockchain.advancedtrading.AdvTradingOrder
import com.blockchain.advancedtrading.AdvTradingOrderService
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.mapList
import com.blockchain.data.updateDataWith
import com.blockchain.utils.filterList

import info.blockchain.balance.Currency

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class AdvTradingActivityViewModel(
    private val filterCurrency: Currency?,
    private val advTradingOrderService: AdvTradingOrderService,
) : MviViewModel<
    AdvTradingActivityIntent,
    AdvTradingActivityViewState,
    AdvTradingActivityModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs,
    >(AdvTradingActivityModelState()) {

    /**
     * Handle to the running order collection, kept so the next LoadData can cancel it; it is null
     * before the first load.
     */
    private var ordersJob: Job? = null

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun AdvTradingActivityModelState.reduce(): AdvTradingActivityViewState =
        AdvTradingActivityViewState(
            orders = orders.mapList {
                // The pair's source is shown as the asset and its destination as the quote.
                when (it) {
                    is AdvTradingOrder.LimitOrder -> AdvTradingOrderViewState.LimitOrder(
                        orderId = it.orderId,
                        direction = it.direction,
                        status = it.status,
                        filledPercent = it.filledPercent,
                        assetTicker = it.currencyPair.source.displayTicker,
                        assetLogo = it.currencyPair.source.logo,
                        quoteTicker = it.currencyPair.destination.displayTicker,
                        quoteLogo = it.currencyPair.destination.logo,
                        assetAmount = it.assetAmount.toStringWithSymbol(),
                        quoteAmount = it.quoteAmount.toStringWithSymbol(),
                        price = it.price.toStringWithoutSymbol(),
                    )
                }
            },
        )

    override suspend fun handleIntent(
        modelState: AdvTradingActivityModelState,
        intent: AdvTradingActivityIntent
    ) {
        when (intent) {
            is AdvTradingActivityIntent.LoadData -> {
                // Cancelling first stops an earlier collector from writing stale lists into the
                // state after a refresh.
                ordersJob?.cancel()
                ordersJob = viewModelScope.launch {
                    advTradingOrderService.orders(intent.forceRefresh)
                        .filterList {
                            // A null filter keeps every order. Otherwise an order stays when the
                            // currency is on either side of its pair, so filtering by BTC keeps
                            // both BTC/USD and ETH/BTC orders.
                            filterCurrency == null ||
                                    it.currencyPair.source == filterCurrency ||
                                    it.currencyPair.destination == filterCurrency
                        }
                        .collectLatest { orders ->
                            updateState {
                                it.copy(
                                    orders = it.orders.updateDataWith(
                                        DataResource.Data(orders),
                                    )
                                )
                            }
                        }
                }
            }
        }
    }
}
