/*
 * Turns a websocket's connection events and state responses into a stream of LtvHealth values.
 * When the socket fails or sends an unknown state, it falls back to the last account state stored
 * with the cached lending capacity. ltvHealthUpdates uses transformLatest, so each new connection
 * event cancels the flow started for the one before. open connects only when a user id is known,
 * and close ends the socket.
 */
package com.blockchain.lending

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.lending.store.LendingCapacityStore
import com.blockchain.api.lending.LendingAccountStateRequest
import com.blockchain.api.lending.LendingAccountStateResponse
import com.blockchain.logging.RemoteLogger
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.network.websocket.ConnectionEvent
import com.blockchain.network.websocket.WebSocket
import com.blockchain.outcome.getOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.rx3.asFlow

internal class LendingAccountStateWebSocket(
    private val webSocket: WebSocket<LendingAccountStateRequest, LendingAccountStateResponse>,
    private val sessionTokenStore: NabuSessionTokenStore,
    private val lendingCapacityStore: LendingCapacityStore,
    private val fiatCurrenciesService: FiatCurrenciesService,
    private val logger: RemoteLogger
) {

    /**
     * Reads the lending capacity for the selected display currency from cache, refreshing if
     * stale, and matches its lastAccountState.state against LtvHealth names; a failed load, a
     * missing state or an unknown name yields GOOD_STANDING.
     */
    private suspend fun lastKnownHealthState(): LtvHealth = lendingCapacityStore.streamWithKey(
        fiatCurrenciesService.getSelectedDisplayCurrency(),
        FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ).firstOutcome().getOrNull()?.lastAccountState?.state.let { name ->
        LtvHealth.values().firstOrNull { it.name == name }
    } ?: LtvHealth.GOOD_STANDING

    fun ltvHealthUpdates(): Flow<LtvHealth> =
        webSocket.connectionEvents.asFlow().transformLatest { event ->

            when (event) {
                ConnectionEvent.Connected -> {
                    logger.logEvent("LTV health - ws connected")
                    // Consecutive equal states are dropped, so within one connection subscribers
                    // see only changes.
                    emitAll(
                        webSocket.responses.asFlow().map { response ->
                            LtvHealth.values().firstOrNull {
                                // Matching is exact String equality on the enum name, so any other
                                // spelling falls back to the cached state.
                                it.name == response.state
                            } ?: lastKnownHealthState()
                        }.distinctUntilChanged().catch { e ->
                            logger.logNonFatal(e, "LTV health - ws flow error")
                            // After an error this emits one fallback value, and responses stop
                            // flowing until the next connection event.
                            emit(lastKnownHealthState())
                        }
                    )
                }
                is ConnectionEvent.Failure -> {
                    logger.logEvent("LTV health - ws failure")
                    // A failure still gives subscribers one health value, taken from the cache.
                    emitAll(
                        flow { emit(lastKnownHealthState()) }
                    )
                }
                ConnectionEvent.ClientDisconnect -> {
                    logger.logEvent("LTV health - ws disconnected")
                    // expected disconnection - nothing is emitted
                    emitAll(
                        emptyFlow()
                    )
                }
                // Emits nothing; since transformLatest cancels the previous block, an
                // Authenticated event after Connected stops the response forwarding.
                ConnectionEvent.Authenticated -> {
                    logger.logEvent("LTV health - ws authenticated")
                    emitAll(
                        emptyFlow()
                    )
                }
            }
        }

    suspend fun open() {
        val id = sessionTokenStore.userId
        // Only the presence of the id is logged, never its value.
        logger.logEvent("LTV health - ws open request, userid ${id?.let { "ok" } ?: "nok"}")
        // Without a user id the socket is not opened, so no connection events follow.
        id?.let {
            webSocket.open(
                mapOf("X-Nabu-User-Id" to it)
            )
        }
    }

    fun close() {
        logger.logEvent("LTV health - ws close request")
        webSocket.close()
    }
}
