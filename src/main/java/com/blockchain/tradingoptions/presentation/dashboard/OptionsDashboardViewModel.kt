/*
 * Runs the options dashboard screen. On creation it starts the live feed and turns each service
 * error into an error toast. A LoadDashboard intent starts five independent loads (balance,
 * markets, positions, quotes, trading status), and each one writes only its own field of the model
 * state. One collector copies each live snapshot into the state, and reduce lays that snapshot and
 * the quotes over the loaded data, so live values win once a snapshot exists. Clearing the view
 * model stops the live feed.
 */
package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.blockchain.tradingoptions.domain.Failure
import com.blockchain.tradingoptions.domain.intro.OptionsIntroService as IntroScreenService
import com.blockchain.tradingoptions.data.IntroScreenServiceImpl
import com.blockchain.tradingoptions.domain.Loading
import com.blockchain.tradingoptions.domain.Success
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.toasts.domain.ToastService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.tradingoptions.domain.position.mergePosition
import androidx.lifecycle.viewModelScope

/**
 * The initial state marks balance, markets and positions as Loading, so the first render shows
 * loading for all three.
 */
class OptionsDashboardViewModel(
    private val tradingOptionsService: TradingOptionsService,
    private val tradingOptionsLiveService: TradingOptionsLiveService,
    private val introScreenService: IntroScreenService,
    private val toastService: ToastService,
    private val cache: ViewStateCache,
) : MviViewModel<
        OptionsDashboardIntent,
        OptionsDashboardViewState,
        OptionsDashboardModelState,
        OptionsDashboardEffect,
        ViewArgs,
        >(OptionsDashboardModelState(Loading, Loading, Loading, false, emptyMap(), null, null)) {

    /**
     * Nothing runs here; data loading waits for the LoadDashboard intent.
     */
    override fun viewCreated(args: ViewArgs) {}

    /**
     * Handle of the live snapshot collector, kept so observeLive never runs two collectors at
     * once.
     */
    private var liveJob: Job? = null

    init {
        // Runs once per view model on the IO dispatcher; onCleared stops the feed.
        viewModelScope.launch(Dispatchers.IO) {
            tradingOptionsLiveService.startLive()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Every error the service emits becomes an error toast for as long as the scope lives.
            tradingOptionsService.errors.collect { toastService.showError(it) }
        }
    }

    /**
     * Each source loads in its own coroutine, so results arrive in any order and a slow load never
     * holds back the others.
     */
    private fun loadData() {
        observeLive()

        // The loading state is set only on a first load: if any section already holds a Success,
        // the old content stays visible during the refresh; quotes and trading status are never
        // reset.
        if (!hasLoadedContent()) {
            updateState { it.copy(balance = Loading, markets = Loading, positions = Loading) }
        }

        viewModelScope.launch {
            val balance = tradingOptionsService.loadBalance()
            updateState { it.copy(balance = balance) }
        }

        viewModelScope.launch {
            val markets = tradingOptionsService.loadMarkets()
            updateState { it.copy(markets = markets) }
        }

        viewModelScope.launch {
            val positions = tradingOptionsService.loadPositions()
            updateState { it.copy(positions = positions) }
        }

        viewModelScope.launch {
            val quotes = tradingOptionsService.loadQuotes()
            updateState { it.copy(quotes = quotes) }
        }

        viewModelScope.launch {
            val status = tradingOptionsService.loadTradingStatus()
            updateState { it.copy(tradingStatus = status) }
        }
    }

    /**
     * True when at least one of balance, markets or positions holds data.
     */
    private fun hasLoadedContent(): Boolean =
        modelState.balance is Success || modelState.markets is Success || modelState.positions is Success

    private fun observeLive() {
        // Repeated LoadDashboard intents reuse a running collector instead of stacking a second
        // one.
        if (liveJob?.isActive == true) return
        liveJob = viewModelScope.launch {
            tradingOptionsLiveService.live.collect { snapshot ->
                updateState { it.copy(liveSnapshot = snapshot) }
            }
        }
    }

    /**
     * Only sets the flag; nothing in this class clears it again.
     */
    private fun showIntroScreens() {
        viewModelScope.launch {
            updateState { it.copy(showIntro = true) }
        }
    }

    /**
     * Caches this view model's state in the injected cache under a fixed key.
     */
    override suspend fun cacheConfig(): CacheConfig = CacheConfig(cache, "optionsDashboardViewState")

    override suspend fun handleIntent(modelState: OptionsDashboardModelState, intent: OptionsDashboardIntent) {
        when (intent) {
            LoadDashboard -> {
                loadData()
                // The cast requires the injected service to be IntroScreenServiceImpl, and any
                // other type throws here; the intro shows unless the "options_intro_shown" key is
                // recorded as dismissed.
                if (!(introScreenService as IntroScreenServiceImpl).dismissRecorder.isDismissed("options_intro_shown")) {
                    showIntroScreens()
                }
            }
            ShowIntro -> showIntroScreens()
        }
    }

    override fun onCleared() {
        // Stops the feed started in init before the base class clears.
        tradingOptionsLiveService.stopLive()
        super.onCleared()
    }

    /**
     * Once a snapshot exists, its balance replaces the loaded one as a Success, whatever the load
     * returned.
     */
    override fun OptionsDashboardModelState.reduce(): OptionsDashboardViewState {
        val snapshot = liveSnapshot
        val currentMarkets = markets
        val currentPositions = positions
        val balanceState = if (snapshot != null) Success(snapshot.balance) else balance

        // Overlay the latest quotes onto the loaded markets
        val marketsState = if (quotes.isEmpty()) {
            currentMarkets
        } else {
            // A Failure is rebuilt with the same error, and Loading stays Loading.
            when (currentMarkets) {
                Loading -> Loading
                is Failure -> Failure(currentMarkets.error)
                is Success -> Success(
                    currentMarkets.data.map { market ->
                        val quote = quotes[market.id]
                        // For example, a market whose id has a quote takes that quote's price and
                        // change, while a market with no quote keeps its loaded values.
                        if (quote != null) market.copy(price = quote.price, priceChange = quote.priceChange) else market
                    },
                )
            }
        }

        // Without a snapshot, the loaded positions pass through as they are. With one, the result
        // is always a Success built only from the snapshot, so positions missing from the snapshot
        // drop out.
        var positionsState = currentPositions
        if (snapshot != null) {
            // Both sides are uppercased, so a position symbol "btc" matches a market symbol "BTC".
            val marketsBySymbol = (currentMarkets as? Success)?.data.orEmpty().associateBy { it.symbol.uppercase() }
            // Previous positions come only from a successful load; otherwise previous is null for
            // every position.
            val previousById = (currentPositions as? Success)?.data.orEmpty().associateBy { it.id }
            // Live positions may lack a display name; fall back to the previous position, then to the market
            positionsState = Success(
                snapshot.positions.map { position ->
                    val previous = previousById[position.id]
                    // Only the displayName of the merged position is replaced below.
                    val merged = mergePosition(position, previous)
                    val displayName = position.displayName
                        ?: previous?.displayName
                        ?: marketsBySymbol[position.symbol.uppercase()]?.displayName
                    merged.copy(displayName = displayName)
                },
            )
        }

        // The last flag stays true until a live snapshot arrives.
        return OptionsDashboardViewState(
            balanceState,
            marketsState,
            positionsState,
            showIntro,
            tradingStatus,
            snapshot == null,
        )
    }
}
