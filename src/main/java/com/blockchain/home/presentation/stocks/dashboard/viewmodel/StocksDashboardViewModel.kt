/*
 * Drives the stocks dashboard by loading stock assets from the prices service, keeping the filters
 * in state, and reducing both into a filtered, sorted explore list. On creation it may navigate to
 * the intro, starts the asset loader, and copies every filter list from the filters service into
 * state. LoadData restarts the loader through a shared flow, while ExploreSearchFilter rewrites
 * only the SearchFilter query in local state. Each reduce first drops assets that any filter
 * rejects, then sorts them with verified assets first.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.domain.tokenfilters.FilterableValue
import com.blockchain.domain.tokenfilters.FiltersService
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter
import com.blockchain.prices.domain.PricesService
import com.blockchain.utils.SearchMatchSorter
import info.blockchain.balance.AssetInfo
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class StocksDashboardViewModel(
    private val pricesService: PricesService,
    private val searchMatchSorter: SearchMatchSorter,
    private val filtersService: FiltersService,
    dismissRecorder: DismissRecorder
) : MviViewModel<StocksDashboardIntent,
    StocksDashboardViewState,
    StocksDashboardModelState,
    StocksDashboardNavigation,
    ModelConfigArgs.NoArgs>(StocksDashboardModelState()) {
    /**
     * Keeps one replayed value and one extra buffer slot, so tryEmit from handleIntent returns
     * without suspending in normal use.
     */
    private val refreshExplore = MutableSharedFlow<Unit>(1, 1)

    init {
        // The intro opens only while this dismiss key has not been recorded.
        if (!dismissRecorder.isDismissed("STOCKS_INTRO_DISMISS_KEY")) navigate(StocksDashboardNavigation.NavigateToIntro)
        startExploreCollector()

        viewModelScope.launch {
            // Each emission from the service replaces the whole filter list, so a search term set
            // through ExploreSearchFilter is lost when the service emits again.
            filtersService.filters().collectLatest { filters ->
                updateState { it.copy(filters = filters.toImmutableList()) }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // no-op
    }

    override fun reduce(state: StocksDashboardModelState): StocksDashboardViewState =
        StocksDashboardViewState(
            exploreStocks = state.exploreStocks.filterBy(state.filters)
                .sortBy(state.searchTerm)
        )

    override suspend fun handleIntent(
        modelState: StocksDashboardModelState,
        intent: StocksDashboardIntent
    ) {
        when (intent) {
            is StocksDashboardIntent.LoadData -> {
                // Asks the loader for a new fetch; the boolean returned by tryEmit is ignored.
                refreshExplore.tryEmit(Unit)

            }

            is StocksDashboardIntent.ExploreSearchFilter -> updateState { state ->
                state.copy(
                    filters = state.filters.map {
                        // Other filters stay as they are; if the state holds no SearchFilter, the
                        // new term has nowhere to go and is dropped.
                        if (it is TokensAndCollectiblesFilter.SearchFilter) {
                            it.copy(query = intent.term)
                        } else it
                    }
                )
            }
        }
    }

    private fun startExploreCollector() {
        viewModelScope.launch(Dispatchers.IO) {
            // onStart emits once, so the first fetch runs without waiting for LoadData;
            // transformLatest cancels a fetch still running when a new refresh arrives.
            refreshExplore.onStart { emit(Unit) }
                .transformLatest {
                    emitAll(
                        flow {
                            emit(pricesService.stocksAssets())
                        }
                    )
                }.collectLatest { stocks ->
                    updateState { state -> state.copy(exploreStocks = stocks) }
                }
        }
    }

    private fun List<AssetInfo>.sortBy(searchTerm: String): List<AssetInfo> {
        // With no search, verified assets come first and then sort by lowercase name, so a
        // verified "Beta" comes before an unverified "Alpha".
        val comparator = if (searchTerm.isBlank()) {
            compareBy<AssetInfo> {
                !it.isVerified
            }.thenBy { it.name.lowercase() }
        } else {
            // With a search term, verified assets still lead, and ties are ranked by the search
            // sorter against display ticker and name.
            compareBy<AssetInfo> { !it.isVerified }.then(
                searchMatchSorter.sorter(searchTerm, true) { assetModel ->
                    listOf(assetModel.displayTicker, assetModel.name)
                }
            )
        }
        return this.sortedWith(comparator)
    }

    // An asset is kept only when no filter leaves out any of its filterable values
    private fun List<AssetInfo>.filterBy(filters: List<TokensAndCollectiblesFilter>): List<AssetInfo> =
        filter {
            val filterableValues = it.filterableValues()
            // With an empty filter list, every asset is kept.
            filters.none { tokenFilter -> filterableValues.any { value -> tokenFilter.shouldFilterOut(value) } }
        }
}

/**
 * Each asset gives one value for the filters to check, the asset wrapped as a token.
 */
internal fun AssetInfo.filterableValues(): List<FilterableValue> = listOf(
    FilterableValue.Token(this)
)
