package com.blockchain.prices.topmovers

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch

/** An asset among the day's largest movers: its price now and its change over 24 hours. */
data class TopMoverViewState(
    val asset: AssetInfo,
    val price: String,
    val change: ValueChange,
)

data class TopMoversModelState(val topMovers: List<TopMoverViewState>? = null) : ModelState

data class TopMoversViewModelState(val topMovers: List<TopMoverViewState>?) : ViewState

sealed interface TopMoversIntent : Intent<TopMoversModelState>

/**
 * The tradable assets of [walletMode] whose price moved most over the day, largest first; null
 * until they are loaded.
 */
class TopMoversViewModel(
    private val walletMode: WalletMode,
    private val simpleBuyService: SimpleBuyService,
    private val exchangeRates: ExchangeRatesDataManager,
) : MviViewModel<TopMoversIntent, TopMoversViewModelState, TopMoversModelState, EmptyNavEvent, ModelConfigArgs.NoArgs>(
    TopMoversModelState()
) {
    init {
        viewModelScope.launch { load() }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun TopMoversModelState.reduce() = TopMoversViewModelState(topMovers)

    override suspend fun handleIntent(modelState: TopMoversModelState, intent: TopMoversIntent) {}

    private suspend fun load() {
        val assets = simpleBuyService.getPairs(walletMode).firstOutcome().getOrNull().orEmpty()
            .map { it.source }.filterIsInstance<AssetInfo>().distinct()
        val movers = assets.mapNotNull { asset ->
            exchangeRates.getPricesWith24hDelta(asset).firstOutcome().getOrNull()?.let { prices ->
                TopMoverViewState(asset, prices.currentRate.price.toStringWithSymbol(), ValueChange.fromValue(prices.delta24h))
            }
        }
            .filter { it.change !is ValueChange.None }
            .sortedByDescending { it.change.value.absoluteValue }
            .take(MAX_TOP_MOVERS)
        updateState { copy(topMovers = movers) }
    }

    private companion object {
        const val MAX_TOP_MOVERS = 5
    }
}
