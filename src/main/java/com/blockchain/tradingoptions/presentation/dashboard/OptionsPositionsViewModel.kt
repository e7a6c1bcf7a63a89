/*
 * Loads open option positions, optionally narrowed to one underlying ticker, plus a
 * ticker-to-price map of markets, and stores both in the model state that reduce copies into the
 * view state. A LoadPositionsIntent starts load in viewModelScope and cancels any earlier load.
 * load checks eligibility, fetches positions, applies the ticker from underlyingFilterTicker, and
 * only then fetches markets. Each path through load that finishes leaves loaded set to true.
 */
package com.blockchain.tradingoptions.presentation.dashboard

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.blockchain.tradingoptions.domain.AssetFilter
import com.blockchain.tradingoptions.domain.eligibility.EligibilityService
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.outcome.getOrNull as valueOrNull

/**
 * Fetches the user's open option positions, filtered by the selected underlying,
 * together with the market prices keyed by ticker.
 */
class OptionsPositionsViewModel(
    private val filterAsset: AssetFilter?,
    private val tradingOptionsService: TradingOptionsService,
    private val eligibilityService: EligibilityService
) : MviViewModel<
        OptionsPositionsIntent,
        PositionsViewState,
        PositionsModelState,
        Any,
        ViewArgs
        >(PositionsModelState(loaded = false, positions = emptyList(), markets = emptyMap())) {

    override suspend fun handleIntent(modelState: PositionsModelState, intent: OptionsPositionsIntent) {
        when (intent) {
            is LoadPositionsIntent -> {
                // Cancelling the previous job keeps an older, slower load from overwriting state
                // written by a newer one.
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    load()
                }
            }
        }
    }

    private var loadJob: Job? = null

    override fun viewCreated(args: ViewArgs) {
        // No-op; nothing required at startup.
    }

    override fun PositionsModelState.reduce(): PositionsViewState {
        return PositionsViewState(
            positions = positions,
            markets = markets
        )
    }

    suspend fun load() {
        // Stop before fetching anything if the user isn't eligible.
        if (!eligibilityService.isEligible()) {
            // Ineligible users get an empty but loaded state, which also clears anything left from
            // an earlier load.
            updateState { it.copy(loaded = true, positions = emptyList(), markets = emptyMap()) }
            return
        }
        val all = tradingOptionsService.getPositions(OptionsPositionStatus.Open).valueOrNull()
        if (all == null) {
            // When the positions fetch fails, earlier positions and markets are kept, and only a
            // state not yet loaded is marked loaded.
            updateState { if (it.loaded) it else it.copy(loaded = true) }
            return
        }
        val filterTicker = underlyingFilterTicker()
        val filtered = all.filter { filterTicker == null || it.underlyingTicker == filterTicker }.lift()
        // With no positions to show, the markets fetch is skipped.
        if (filtered.isEmpty()) {
            val markets = emptyMap<String, Nothing>()
            updateState { it.copy(loaded = true, positions = filtered, markets = markets) }
            return
        }
        // Markets without a price are left out of the map.
        val markets = tradingOptionsService.getMarkets().valueOrNull()
            ?.mapNotNull { market -> market.price?.let { price -> market.ticker.uppercase() to price } }
            ?.toMap()
            ?: emptyMap()
        // A failed markets fetch still publishes the positions, with an empty price map; tickers
        // are uppercased, and a repeated ticker keeps the last price.
        updateState { it.copy(loaded = true, positions = filtered, markets = markets) }
    }

    suspend fun underlyingFilterTicker(): String? {
        val asset = filterAsset ?: return null
        val underlying = tradingOptionsService.getUnderlyingCurrency().valueOrNull()
        val filterTicker = asset.code()
        // A filter matching the account's own underlying currency means no filter. With filter ETH
        // and underlying ETH this returns null and every position is kept. With filter ETH and
        // underlying BTC, or a failed underlying fetch, it returns ETH.
        return if (underlying == null || filterTicker != underlying.code()) filterTicker else null
    }
}
