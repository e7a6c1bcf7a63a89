package com.blockchain.tradingoptions.data

import com.blockchain.outcome.Outcome
import com.blockchain.tradingoptions.domain.live.OptionsLiveSnapshot
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.math.BigDecimal
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import unnamed.PeriodKey
import unnamed.SymbolHistories
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The live feed over the derivatives api, which has no socket for options: while it runs, it reads
 * the account summary and the open positions every [periodMs] and publishes them together.
 */
class TradingOptionsLiveServiceImpl(
    private val repository: TradingOptionsRepository,
    private val scope: CoroutineScope,
    private val periodMs: Long = 5_000,
) : TradingOptionsLiveService {

    private val snapshots = MutableStateFlow<OptionsLiveSnapshot?>(null)

    private var job: Job? = null

    override val live: Flow<OptionsLiveSnapshot> = snapshots.filterNotNull()

    /** The price histories subscribed to; callers lock it while they read and change it. */
    val activeKeys: MutableSet<PeriodKey> = mutableSetOf()

    @Volatile
    var isConnected = false
        private set

    private val historyState = MutableStateFlow<Map<String, SymbolHistories>>(emptyMap())

    /** The last price history read of each key subscribed to, by symbol. */
    val histories: Flow<Map<String, SymbolHistories>> = historyState

    private val lastSubscribed = MutableStateFlow<PeriodKey?>(null)

    override val priceFlow: Flow<BigDecimal?> = combine(historyState, lastSubscribed) { histories, key ->
        key?.let { histories[it.symbol]?.byPeriod?.get(it.period)?.points?.lastOrNull()?.price?.toBigDecimal() }
    }

    override suspend fun connect() {
        isConnected = true
        startLive()
    }

    override fun subscribe(keys: Set<PeriodKey>) {
        synchronized(activeKeys) { activeKeys.addAll(keys) }
        keys.lastOrNull()?.let { lastSubscribed.value = it }
        if (isConnected) scope.launch { keys.forEach { readHistory(it) } }
    }

    /** Forgets the histories of [keys], which are no longer subscribed to. */
    fun releaseKeys(keys: Set<PeriodKey>) {
        historyState.update { histories ->
            keys.fold(histories) { all, key ->
                val kept = all[key.symbol]?.byPeriod.orEmpty() - key.period
                if (kept.isEmpty()) all - key.symbol else all + (key.symbol to SymbolHistories(kept))
            }
        }
    }

    private suspend fun readHistory(key: PeriodKey) {
        val history = (repository.priceHistory(key) as? Outcome.Success)?.value ?: return
        historyState.update { histories ->
            // A key released while it was read stays released.
            if (synchronized(activeKeys) { key !in activeKeys }) return@update histories
            val byPeriod = histories[key.symbol]?.byPeriod.orEmpty() + (key.period to history)
            histories + (key.symbol to SymbolHistories(byPeriod))
        }
    }

    override val positionFlow: Flow<List<OptionsPosition>> = live.map { it.positions }

    override val positionUpdatesFlow: Flow<OptionsPosition> = flow {
        var previous = emptyMap<String, OptionsPosition>()
        positionFlow.collect { positions ->
            positions.filter { previous[it.id] != it }.forEach { emit(it) }
            previous = positions.associateBy { it.id }
        }
    }

    override suspend fun startLive() {
        synchronized(this) {
            if (job?.isActive != true) job = poll()
        }
    }

    private fun poll(): Job =
        scope.launch {
            while (isActive) {
                val balance = repository.accountSummary()
                val positions = repository.openPositions()
                // A failed read keeps the last snapshot until the next one succeeds.
                if (balance is Outcome.Success && positions is Outcome.Success) {
                    snapshots.value = OptionsLiveSnapshot(balance.value, positions.value)
                }
                synchronized(activeKeys) { activeKeys.toList() }.forEach { readHistory(it) }
                delay(periodMs)
            }
        }

    @Synchronized
    override fun stopLive() {
        job?.cancel()
        job = null
        isConnected = false
    }
}
