/*
 * Stores a reduced, JSON-encoded snapshot of the perps dashboard view state in a SQL table keyed
 * by string, and rebuilds a dashboard state from that snapshot. update drops transient and locked
 * states, maps balance, positions and categories to DTOs, and writes the row on the injected
 * dispatcher. cachedState reads the row, decodes it and maps the DTOs back through the asset
 * catalogue. A missing row, a row that can't be decoded or a balance that can't be converted each
 * count as no cache.
 */
package piuk.blockchain.android.data.assetscache

import activeassets.ViewstateQueries
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewState
import com.blockchain.perps.presentation.viewmodel.PerpsUiBalance
import com.blockchain.perps.presentation.viewmodel.UIPerpsPositions
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.toMoney
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.toSerializableDto

/**
 * Reads and writes share the one injected Json instance, so both sides use the same serializer
 * settings.
 */
class PerpsDashboardSqlCache(
    private val viewstateQueries: ViewstateQueries,
    private val assetCatalogue: AssetCatalogue,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json,
) : ViewStateCache {

    override suspend fun update(key: String, state: ViewState) {
        // Narrows the generic state to the dashboard type; passing any other ViewState makes the
        // cast throw ClassCastException.
        update(key, state as PerpsDashboardViewState)
    }

    override suspend fun cachedState(key: String): PerpsDashboardViewState? {
        // No stored row for the key means there is no cached state.
        val cached = viewstateQueries.selectByKey(key).executeAsOneOrNull() ?: return null
        val state = try {
            json.decodeFromString(PerpsDashboardCachedState.serializer(), cached.state) ?: return null
        } catch (e: Exception) {
            // A row that can't be decoded, such as one stored with an incompatible shape, is
            // treated as a cache miss instead of throwing.
            return null
        }
        // Only rehydrate state that was cached for an unlocked wallet.
        if (!state.defiWalletUnlocked) return null
        return PerpsDashboardViewState(
            balance = state.balance?.let {
                // The return null inside this lambda returns from cachedState itself, so if either
                // total or available can't be turned back into Money, the whole cached state is
                // discarded, not just the balance.
                DataResource.Data(
                    PerpsUiBalance(
                        total = it.total.toMoney(assetCatalogue) ?: return null,
                        available = it.available.toMoney(assetCatalogue) ?: return null,
                    ),
                )
            } ?: DataResource.Loading,
            quickActions = state.quickActions,
            positions = state.positions?.let {
                // Positions that fail to map are dropped, but totalPositions still counts every
                // cached entry: with 3 cached and 1 unmappable, 2 are visible and the total is 3.
                val entries = it.mapNotNull { p -> p.toPerpsPosition(assetCatalogue) }
                DataResource.Data(
                    UIPerpsPositions(visiblePositions = entries, totalPositions = it.size),
                )
            } ?: DataResource.Loading,
            categories = state.categories?.let {
                // Categories that fail to map are skipped, and duplicates collapse because the
                // result is a Set.
                DataResource.Data(
                    it.mapNotNull { category ->
                        category.toUiPerpsCategory(assetCatalogue)
                    }.toSet(),
                )
            } ?: DataResource.Loading,
            null,
            true,
            false,
            false,
            false,
            null,
            null,
            DataResource.Loading,
            if (state.defiWalletUnlocked) DefiWalletLoginState.Unlocked else null,
            null,
        )
    }

    suspend fun update(key: String, state: PerpsDashboardViewState) {
        // Only the steady state of an unlocked user is persisted; transient states
        // (tx in progress, searching) and states before unlocking are skipped.
        if (state.isSearching || state.txInProgress) return
        if (state.defiWalletLoginState != DefiWalletLoginState.Unlocked) return

        val toCache = PerpsDashboardCachedState(
            balance = state.balance.dataOrNull()?.let {
                PerpsUiBalanceDto(
                    total = it.total.toSerializableDto(),
                    available = it.available.toSerializableDto(),
                )
            },
            quickActions = state.quickActions,
            positions = state.positions.dataOrNull()?.visiblePositions?.map { it.toDto() },
            categories = state.categories.dataOrNull()?.map { it.toDto() },
            defiWalletUnlocked = state.defiWalletLoginState == DefiWalletLoginState.Unlocked,
        )
        // Serialization and the insert run on the injected dispatcher.
        withContext(dispatcher) {
            viewstateQueries.insert(activeassets.ViewState(key, json.encodeToString(PerpsDashboardCachedState.serializer(), toCache)))
        }
    }
}
