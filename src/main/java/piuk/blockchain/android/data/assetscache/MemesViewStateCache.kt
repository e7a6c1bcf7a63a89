/*
 * Stores the memes collection screen state as JSON in the view-state SQL table and rebuilds it on
 * a later read. update turns each MemeCoin into a CachedMemeDto keyed by network ticker and saves
 * the encoded MemesCachedState under the given key. cachedState decodes that row and resolves the
 * tickers and rates back through the asset catalogue. Only default-sorted states are written, so a
 * restored state uses DEFAULT_SORTING and is flagged as cached.
 */
package piuk.blockchain.android.data.assetscache

import activeassets.ViewState
import activeassets.ViewstateQueries
import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import com.blockchain.core.price.Prices24HrWithDelta
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.memes.presentation.DEFAULT_SORTING
import com.blockchain.memes.presentation.MemeCoin
import com.blockchain.memes.presentation.MemesCollectionViewState
import com.blockchain.memes.presentation.SORTING_MAP
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.toExchangeRate
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.toMoney
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.toSerializableDto

internal class MemesViewStateCache(
    private val viewstateQueries: ViewstateQueries,
    private val assetCatalogue: AssetCatalogue,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json
) : ViewStateCache<MemesCollectionViewState> {

    /**
     * Returns null when there is no row for key or its JSON fails to decode, so a caller treats a
     * corrupt entry the same as a cache miss.
     */
    override suspend fun cachedState(key: String): MemesCollectionViewState? {
        val state = viewstateQueries.selectByKey(key).executeAsOneOrNull()
        if (state != null) {
            val dto = try {
                json.decodeFromString(MemesCachedState.serializer(), state.state)
            } catch (e: Exception) {
                return null
            }

            val memesData: DataResource<List<MemeCoin>> =
                dto.memes?.mapNotNull {
                    // A meme whose ticker the catalogue does not resolve is dropped from the
                    // restored list.
                    val memeAsset = assetCatalogue.assetInfoFromNetworkTicker(it.ticker) ?: return@mapNotNull null
                    val priceWithDelta: Prices24HrWithDelta? = it.priceDto?.run {
                        val cap = marketCap?.toMoney(assetCatalogue)
                        // The return@mapNotNull inside run exits the whole lambda, so an
                        // unresolvable current or previous rate drops the entire meme. A meme
                        // stored without price data is kept with a null price.
                        val currentRate = cExchangeRate.toExchangeRate(assetCatalogue)
                            ?: return@mapNotNull null
                        val prevRate = pExchangeRate.toExchangeRate(assetCatalogue)
                            ?: return@mapNotNull null
                        Prices24HrWithDelta(delta24h, prevRate, currentRate, cap)
                    }
                    MemeCoin(memeAsset, priceWithDelta)
                }?.let {
                    // A stored null list skips this step and yields Loading, not an empty Data
                    // list.
                    DataResource.Data(it)
                } ?: DataResource.Loading

            return MemesCollectionViewState(
                sortingMap = SORTING_MAP,
                memes = memesData,
                sorting = DEFAULT_SORTING,
                isCached = true
            )
        }
        return null
    }

    /**
     * Non-default sortings return early, so the stored row keeps the last default-sorted state.
     */
    override suspend fun update(key: String, state: MemesCollectionViewState) {
        // Only the default sorting is cached
        if (state.sorting != DEFAULT_SORTING) {
            return
        }
        // When memes is not loaded Data this is null, and cachedState later restores it as
        // Loading.
        val memeSerializableStateDto = state.memes.dataOrNull()?.map { memeCoin ->
            CachedMemeDto(ticker = memeCoin.assetInfo.networkTicker,
                priceDto = memeCoin.price24h?.run {
                    PriceDto(
                        delta24h,
                        marketCap?.toSerializableDto(),
                        currentRate.toSerializableDto(),
                        previousRate.toSerializableDto()
                    )
                })
        }
        val serializableState = MemesCachedState(memeSerializableStateDto)

        // Encoding and the insert run on the injected dispatcher.
        withContext(dispatcher) {
            val encodedData = json.encodeToString(
                MemesCachedState.serializer(),
                serializableState
            )
            val viewState = ViewState(key, encodedData)
            viewstateQueries.insert(viewState)
        }
    }
}
