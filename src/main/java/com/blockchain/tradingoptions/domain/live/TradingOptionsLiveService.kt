package com.blockchain.tradingoptions.domain.live

import com.blockchain.tradingoptions.domain.OptionsBalance
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import unnamed.PeriodKey

/** The account and the open positions as the live feed last saw them. */
data class OptionsLiveSnapshot(
    val balance: OptionsBalance,
    val positions: List<OptionsPosition>,
)

/** The live feed of the user's options account, running between [startLive] and [stopLive]. */
interface TradingOptionsLiveService {
    val live: Flow<OptionsLiveSnapshot>

    /** The open positions of each snapshot. */
    val positionFlow: Flow<List<OptionsPosition>>

    /** Each open position whose data changed from one snapshot to the next (every one at first). */
    val positionUpdatesFlow: Flow<OptionsPosition>

    /** The last price of the underlying whose history was subscribed to last; null before any. */
    val priceFlow: Flow<BigDecimal?>

    suspend fun startLive()

    /** Starts the feed and the price histories subscribed to. */
    suspend fun connect()

    /** Keeps the price histories of [keys] up to date while connected. */
    fun subscribe(keys: Set<PeriodKey>)

    fun stopLive()
}
