package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewModelCacheConfig
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.tradingoptions.domain.Async
import com.blockchain.tradingoptions.domain.Success
import com.blockchain.tradingoptions.domain.live.OptionsLiveSnapshot
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import com.blockchain.tradingoptions.domain.markets.OptionsQuote
import com.blockchain.tradingoptions.domain.OptionsBalance
import com.blockchain.tradingoptions.domain.OptionsTradingStatus
import com.blockchain.tradingoptions.domain.position.OptionsPosition

sealed interface OptionsDashboardIntent : Intent<OptionsDashboardModelState>

object LoadDashboard : OptionsDashboardIntent

object ShowIntro : OptionsDashboardIntent

sealed interface OptionsDashboardEffect

/** [quotes] are the latest prices by market id; [liveSnapshot] is the last state of the live feed. */
data class OptionsDashboardModelState(
    val balance: Async<OptionsBalance>,
    val markets: Async<List<OptionsMarket>>,
    val positions: Async<List<OptionsPosition>>,
    val showIntro: Boolean,
    val quotes: Map<String, OptionsQuote>,
    val tradingStatus: OptionsTradingStatus?,
    val liveSnapshot: OptionsLiveSnapshot?,
) : ModelState

data class OptionsDashboardViewState(
    val balance: Async<OptionsBalance>,
    val markets: Async<List<OptionsMarket>>,
    val positions: Async<List<OptionsPosition>>,
    val showIntro: Boolean,
    val tradingStatus: OptionsTradingStatus?,
    val isWaitingForLive: Boolean,
) : ViewState {
    override val hasDisplayableData: Boolean
        get() = balance is Success || markets is Success || positions is Success
}

typealias CacheConfig = ViewModelCacheConfig<ViewState>
