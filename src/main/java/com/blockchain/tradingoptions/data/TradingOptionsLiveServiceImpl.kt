package com.blockchain.tradingoptions.data

import com.blockchain.outcome.Outcome
import com.blockchain.tradingoptions.domain.live.OptionsLiveSnapshot
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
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
                delay(periodMs)
            }
        }

    @Synchronized
    override fun stopLive() {
        job?.cancel()
        job = null
    }
}
