/*
 * Stores the handhold screen state as a JSON string in a SQL view-state table under a caller-given
 * key, and rebuilds it on read. update writes only when pending tasks hold data, and cachedState
 * turns that row back into a loaded state.
 */
package piuk.blockchain.android.data.assetscache

import activeassets.ViewState
import activeassets.ViewstateQueries
import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.home.presentation.handhold.HandholdViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class HandHoldSqlCache(
    private val viewstateQueries: ViewstateQueries,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json
) : ViewStateCache<HandholdViewState> {
    override suspend fun cachedState(key: String): HandholdViewState? =
        viewstateQueries.selectByKey(key).executeAsOneOrNull()?.let {
            // A row whose JSON fails to decode into HandholdDto is treated like a missing row, so
            // callers get null instead of an exception.
            val dto = try {
                json.decodeFromString<HandholdDto>(it.state)
            } catch (_: Exception) {
                null
            }
            dto?.let {
                // Cached values are wrapped as DataResource.Data and initialSyncComplete is set
                // true, so a restored state reads as fully loaded.
                HandholdViewState(
                    pendingTasks = DataResource.Data(it.tasks),
                    activeIncomingGlobalBanners = DataResource.Data(it.banners),
                    showHandholdTasks = it.showHandhold,
                    initialSyncComplete = true,
                    showKycRejectedState = it.showKycRejected,
                )
            }
        }

    override suspend fun update(key: String, state: HandholdViewState) {
        // dataOrNull gives null for a loading or error resource, so nothing is written and the
        // earlier row stays.
        state.pendingTasks.dataOrNull()?.let {
            withContext(dispatcher) {
                viewstateQueries.insert(
                    ViewState(
                        key = key,
                        state = json.encodeToString(
                            HandholdDto(
                                tasks = it,
                                showHandhold = state.showHandholdTasks,
                                showKycRejected = state.showKycRejectedState
                            )
                        )
                    )
                )
            }
        }
    }
}
