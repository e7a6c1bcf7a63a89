/*
 * Runs a market details screen for one perpetuals market id. On creation it loads the provider to
 * get a default candle interval, then fetches the market, subscribes to its live candles and
 * watches the user's positions. Three init coroutines share the model state. Candle maps are kept
 * only for the current symbol and interval, and price ticks patch the mark price of a loaded
 * market. Interval intents unsubscribe the old candle feed before storing and subscribing to the
 * new interval, and onCleared unsubscribes whatever is current.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.CandlesKey
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.liveservice.Subscription
import com.blockchain.perps.presentation.details.CandlesUiInterval
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

class MarketDetailsViewModel(
    private val marketsService: MarketsService,
    private val providersService: ProvidersService,
    private val marketId: String,
    private val perpsLiveService: PrepsLiveService
) : MviViewModel<MarketDetailsIntent,
    MarketDetailsViewState,
    MarketDetailsModelState,
    MarketDetailsNavEvent,
    ModelConfigArgs.NoArgs>(
    MarketDetailsModelState()
) {
    init {
        viewModelScope.launch {
            val providers = providersService.provider()
            updateState { it.copy(provider = providers.toDataResource()) }
            // Market loading waits for the provider. If the provider fails or has no default
            // interval, no market or candles are ever loaded, and the market keeps its initial
            // state.
            providers.getOrNull()?.defSelectedInterval?.let { interval ->
                updateState { it.copy(selectedInterval = interval) }
                loadMarketDetails(interval)
            }
        }

        viewModelScope.launch {
            perpsLiveService.candles.map { candles ->
                val marketDetails = modelState.market.dataOrNull() ?: return@map null
                val interval = modelState.selectedInterval ?: return@map null
                candles?.get(CandlesKey(symbol = marketDetails.symbol, interval = interval))
            }.filterNotNull().collect {
                updateState { state -> state.copy(prices = DataResource.Data(it)) }
            }
        }
        viewModelScope.launch {
            // sample passes on at most the latest price map every 250 ms, which limits state
            // updates during rapid ticks.
            perpsLiveService.prices
                .sample(250.milliseconds)
                .collect { markets ->
                    val mktDetails = modelState.market.dataOrNull() ?: return@collect
                    val market = markets.get(mktDetails.symbol) ?: return@collect
                    updateState { state ->
                        state.copy(
                            market = when (val mkt = state.market) {
                                DataResource.Loading -> DataResource.Loading
                                is DataResource.Error -> DataResource.Error(mkt.error)
                                is DataResource.Data -> DataResource.Data(
                                    mkt.data.copy(
                                        markPrice = market.price
                                    )
                                )
                            }
                        )
                    }
                }
        }
    }

    /**
     * Builds the interval chips from the pinned intervals plus one Custom entry, which holds the
     * selected interval only when it is not pinned. For example, with pinned A and B and selected
     * C the set is Pinned A, Pinned B, Custom C. With selected A it is Pinned A, Pinned B, Custom
     * null. The set is empty until the provider has loaded.
     */
    override fun MarketDetailsModelState.reduce(): MarketDetailsViewState {
        val uiIntervals = provider.dataOrNull()?.let { provider ->
            val pinnedIntervals = provider.pinnedIntervals.map {
                CandlesUiInterval.PinnedInterval(it)
            }
            val customInterval = if (provider.pinnedIntervals.contains(selectedInterval)) {
                null
            } else {
                selectedInterval
            }
            (pinnedIntervals + CandlesUiInterval.Custom(customInterval)).toSet()
        } ?: emptySet()
        return MarketDetailsViewState(
            market = market,
            openPositions = openPositions,
            prices = prices,
            availableIntervals = uiIntervals,
            selectedInterval = selectedInterval
        )
    }

    override suspend fun handleIntent(
        modelState: MarketDetailsModelState,
        intent: MarketDetailsIntent
    ) {
        when (intent) {
            is MarketDetailsIntent.UpdateCandleInterval -> {
                // Unsubscribing must use the passed modelState, which still holds the previous
                // interval. If it ran after updateState, it would remove the new interval instead.
                unsubscribeFromSelectedInterval(modelState)
                updateState { it.copy(selectedInterval = intent.interval) }
                modelState.market.dataOrNull()?.let {
                    loadCandles(it, intent.interval)
                }
            }

            is MarketDetailsIntent.UiCandleIntervalClicked -> {
                // Only pinned chips switch the interval here. A custom chip goes straight to
                // navigation.
                intent.uiInterval.takeIf {
                    it is CandlesUiInterval.PinnedInterval
                }?.interval?.let { interval ->
                    unsubscribeFromSelectedInterval(modelState)
                    updateState { it.copy(selectedInterval = interval) }
                    modelState.market.dataOrNull()?.let { market ->
                        loadCandles(market, interval = interval)
                        // Returning skips navigation once a pinned interval has been applied to a
                        // loaded market.
                        return
                    }
                }

                // Reached for a custom chip, or for a pinned chip while the market is not loaded.
                // It navigates with the interval from the passed state, which is the one selected
                // before this intent.
                modelState.selectedInterval?.let { i ->
                    navigate(MarketDetailsNavEvent.SelectInterval(i))
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    private fun unsubscribeFromSelectedInterval(modelState: MarketDetailsModelState) {
        val interval = modelState.selectedInterval
        val market = modelState.market.dataOrNull()

        if (interval != null && market != null) {
            unsubscribe(interval, market)
        }
    }

    private fun unsubscribe(interval: CandlesInterval, market: Market) {
        perpsLiveService.unSubscribe(
            subscriptions = setOf(
                Subscription.Candles(symbol = market.symbol, interval = interval)
            )
        )
    }

    /**
     * Candles and positions start only on success. The result, success or failure, is then stored
     * as the market DataResource.
     */
    private suspend fun loadMarketDetails(interval: CandlesInterval) {
        marketsService.market(marketId)
            .doOnSuccess { market ->
                loadCandles(
                    market = market,
                    interval = interval
                )
            }
            .doOnSuccess {
                updatePositions(it)
            }.also { result ->
                updateState { it.copy(market = result.toDataResource()) }
            }
    }

    private fun loadCandles(
        market: Market,
        interval: CandlesInterval
    ) {
        val subscription = Subscription.Candles(symbol = market.symbol, interval = interval)
        // subscribe is suspending, so it runs in its own coroutine. loadCandles returns before the
        // subscription completes.
        viewModelScope.launch {
            perpsLiveService.subscribe(setOf(subscription))
        }
    }

    private fun updatePositions(market: Market) {
        viewModelScope.launch {
            // Each call starts a collector that lives until viewModelScope is cancelled. A
            // position is kept when its id equals the market symbol.
            perpsLiveService.user
                .map { user -> user.positions.filter { position -> position.id == market.symbol } }
                .collect { positions -> updateState { it.copy(openPositions = DataResource.Data(positions)) } }
        }
    }

    override fun onCleared() {
        // This runs before super.onCleared while the model state is still readable, so the current
        // candle feed is removed.
        unsubscribeFromSelectedInterval(modelState)
        super.onCleared()
    }
}
