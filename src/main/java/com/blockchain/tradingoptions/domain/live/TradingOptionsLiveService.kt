package com.blockchain.tradingoptions.domain.live

import com.blockchain.tradingoptions.domain.OptionsBalance
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import kotlinx.coroutines.flow.Flow

/** The account and the open positions as the live feed last saw them. */
data class OptionsLiveSnapshot(
    val balance: OptionsBalance,
    val positions: List<OptionsPosition>,
)

/** The live feed of the user's options account, running between [startLive] and [stopLive]. */
interface TradingOptionsLiveService {
    val live: Flow<OptionsLiveSnapshot>

    suspend fun startLive()

    fun stopLive()
}
