/*
 * Saves the app chrome view state as JSON in the shared view-state table and restores it from
 * there. update copies the persisted fields into a MultiAppViewStateDto and stores it under the
 * key on the injected dispatcher. cachedState decodes that row and fills the remaining constructor
 * arguments with fixed values.
 */
package piuk.blockchain.android.data.assetscache

import activeassets.ViewState
import activeassets.ViewstateQueries
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.MultiAppViewState
import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal class MultiAppStateSqlCache(
    private val viewstateQueries: ViewstateQueries,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json
) : ViewStateCache<MultiAppViewState> {

    /**
     * A missing row and undecodable JSON both return null, which the caller sees as a cache miss.
     */
    override suspend fun cachedState(key: String): MultiAppViewState? {
        val state = viewstateQueries.selectByKey(key).executeAsOneOrNull()
        if (state != null) {
            val dto = try {
                json.decodeFromString(MultiAppViewStateDto.serializer(), state.state)
            } catch (e: Exception) {
                return null
            }
            // The bottom selection always restarts at HOME, and the two boolean arguments are
            // constants, not stored values.
            return MultiAppViewState(
                dto.modeSwitcherOptions,
                dto.selectedTopNavigationItem,
                true,
                false,
                dto.bottomNavigationItems,
                ChromeBottomNavigationItem.HOME,
                dto.dashboard,
                dto.shouldUseCentralizedTrading
            )
        }
        return null
    }

    override suspend fun update(key: String, state: MultiAppViewState) {
        withContext(dispatcher) {
            // selectedBottomNavigationItem is written here, but cachedState replaces it with HOME
            // on restore.
            val viewDto = MultiAppViewStateDto(
                modeSwitcherOptions = state.modeSwitcherOptions,
                selectedTopNavigationItem = state.selectedTopNavigationItem,
                bottomNavigationItems = state.bottomNavigationItems,
                selectedBottomNavigationItem = state.selectedBottomNavigationItem,
                dashboard = state.dashboard,
                shouldUseCentralizedTrading = state.shouldUseCentralizedTrading
            )
            val encodedData = json.encodeToString(
                MultiAppViewStateDto.serializer(),
                viewDto
            )
            val viewState = ViewState(key, encodedData)
            viewstateQueries.insert(viewState)
        }
    }
}
