/*
 * Lists meme coins that can be bought in custodial mode, together with their 24-hour prices, and
 * shows them sorted by price change or market cap. LoadMemes fetches buy pairs, keeps distinct
 * custodial meme assets, fetches their prices concurrently and stores the coins in model state in
 * load order. UpdateSorting records a direction for each category and the active sorting. reduce
 * sorts on every state-to-view mapping. A failed pairs fetch yields an empty list rather than an
 * error, and a failed price fetch leaves that coin's price null.
 */
package com.blockchain.memes.presentation

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewModelCacheConfig
import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.core.price.Prices24HrWithDelta
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.isCustodial
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val DEFAULT_SORTING = Sorting.fromMethodDescending(Category.Price)
val SORTING_MAP: Map<Category, SortingType> = mutableMapOf(
    Category.Price to SortingType.Descending,
    Category.MarketCap to SortingType.Descending
)

@Suppress("LongParameterList")
class MemesCollectionViewModel(
    private val simpleBuyService: SimpleBuyService,
    private val cache: ViewStateCache<MemesCollectionViewState>,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val coroutineContext: CoroutineContext
) : MviViewModel<
    MemesCollectionIntent,
    MemesCollectionViewState,
    MemesCollectionModelState,
    MemesCollectionNavEvent,
    ModelConfigArgs.NoArgs
    >(
    MemesCollectionModelState(
        sorting = DEFAULT_SORTING,
        memes = DataResource.Loading
    )
) {

    // The view state is cached in the injected cache under this fixed key.
    override suspend fun cacheConfig(): ViewModelCacheConfig<MemesCollectionViewState> =
        ViewModelCacheConfig(cache, "memescollectionviewstatecache")

    // Nothing loads on creation: coins load only when a LoadMemes intent arrives.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    // Loading passes through unchanged, and an Error is rebuilt with its error. Only Data is
    // sorted.
    override fun MemesCollectionModelState.reduce(): MemesCollectionViewState =
        MemesCollectionViewState(
            sortingMap = sortingMap,
            memes = when (val resource = memes) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(resource.error)
                is DataResource.Data -> {
                    // A coin with no price data gives a null key. compareBy puts null before any
                    // value, so those coins come first in ascending order and last in descending
                    // order.
                    val keySelector: (MemeCoin) -> Comparable<*>? = { item ->
                        when (sorting) {
                            is Sorting.Price24h -> item.price24h?.delta24h
                            is Sorting.MarketCap -> item.price24h?.marketCap
                        }
                    }

                    // Example: deltas 5, -2 and null sort ascending as null, -2, 5 and descending
                    // as 5, -2, null.
                    val comparator: Comparator<MemeCoin> = compareBy(selector = keySelector)
                    DataResource.Data(
                        resource.data.sortedWith(
                            when (sorting.sortingType) {
                                SortingType.Descending -> comparator.reversed()
                                SortingType.Ascending -> comparator
                            }
                        )
                    )
                }
            },
            sorting = sorting
        )

    override suspend fun handleIntent(modelState: MemesCollectionModelState, intent: MemesCollectionIntent) {
        when (intent) {
            is MemesCollectionIntent.UpdateSorting -> {
                // Picking the active category flips its stored direction, while picking another
                // category reuses the direction saved for it. Example: Price is active and
                // descending. Picking Price again makes it ascending. Picking MarketCap then
                // applies MarketCap's saved direction, and Price stays ascending in the map.
                val reversedSortingType = if (intent.method == modelState.sorting.method) {
                    // getValue throws NoSuchElementException if sortingMap has no entry for
                    // intent.method.
                    modelState.sortingMap.getValue(intent.method).toggle()
                } else {
                    modelState.sortingMap.getValue(intent.method)
                }

                // The new direction is written back into sortingMap, so leaving a category and
                // coming back restores it.
                updateState {
                    copy(
                        sortingMap = sortingMap.plus(intent.method to reversedSortingType),
                        sorting = Sorting.from(intent.method, reversedSortingType)
                    )
                }
            }
            MemesCollectionIntent.LoadMemes -> loadMemes()
        }
    }

    private fun SortingType.toggle(): SortingType =
        when (this) {
            SortingType.Descending -> SortingType.Ascending
            SortingType.Ascending -> SortingType.Descending
        }

    private fun loadMemes() {
        // Runs in viewModelScope, so the load is cancelled when the ViewModel is cleared. Each
        // LoadMemes starts a separate load.
        viewModelScope.launch(coroutineContext) {
            // Each pair adds both its source and destination currency. Duplicates are dropped by
            // network ticker, keeping the first, and then only custodial meme AssetInfo values
            // remain.
            val assets =
                simpleBuyService.getPairs(WalletMode.CUSTODIAL).firstOutcome().getOrElse { emptyList() }
                    .flatMap { listOf(it.source, it.destination) }.distinctBy { it.networkTicker }
                    .mapNotNull { it as? AssetInfo }
                    .filter { it.isMeme }
                    .filter { it.isCustodial }

            // The state stays Loading until every price request has finished.
            val prices: Map<AssetInfo, Prices24HrWithDelta?> = assets.withUpdatedPrices()

            // This path only ever sets Data, even when no assets were found.
            updateState {
                copy(
                    memes = DataResource.Data(assets.map { assetInfo ->
                        MemeCoin(
                            assetInfo = assetInfo,
                            price24h = prices[assetInfo]
                        )
                    })
                )
            }
        }
    }

    // Starts one async price request per asset and waits for all of them, and a failed outcome
    // becomes null through getOrNull. The map's keys are the same AssetInfo objects as in assets,
    // so the lookup in loadMemes matches them. An exception thrown by one request cancels the
    // others through coroutineScope.
    private suspend fun List<AssetInfo>.withUpdatedPrices(): Map<AssetInfo, Prices24HrWithDelta?> =
        coroutineScope {
            withContext(coroutineContext) {
                map { assetInfo ->
                    async {
                        assetInfo to exchangeRatesDataManager.getPricesWith24hDelta(assetInfo).firstOutcome()
                            .getOrNull()
                    }
                }.awaitAll().toMap()
            }
        }
}
