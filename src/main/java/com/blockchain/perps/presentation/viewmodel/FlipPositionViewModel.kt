/*
 * Drives a screen that flips the open perps position for one symbol. Init subscribes to that
 * symbol's live price, then starts three coroutines that each fill one part of the model state:
 * fees (found by looking the symbol up in the markets list), the user's position from the live
 * user stream, and the latest market price. reduce turns that state into the label and button the
 * screen shows. A Flip intent only runs once both the position and the price are loaded; it sets
 * txInProgress while the order is placed, then navigates to Dismiss or to an error event.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.positions.FeesService
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.liveservice.Subscription
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FlipPositionViewModel(
    val symbol: String,
    private val ordersService: PerpsOrdersService,
    private val marketService: MarketsService,
    private val perpsLiveService: PrepsLiveService,
    val feesService: FeesService
) : MviViewModel<FlipPositionIntent, FlipPositionViewState, FlipPositionModelState,
    FlipPosNavEvent, ModelConfigArgs.NoArgs>(
    FlipPositionModelState(symbol, DataResource.Loading, DataResource.Loading, false, DataResource.Loading)
) {
    init {
        perpsLiveService.subscribe(setOf(Subscription.Price(symbol)))

        viewModelScope.launch {
            marketService.markets()
                .flatMap { markets ->
                    val market = markets.first { it.symbol == symbol }
                    feesService.fees(market)
                }.doOnSuccess { fees ->
                    updateState {
                        it.copy(fees = DataResource.Data(fees))
                    }
                }.doOnFailure { error ->
                    updateState {
                        it.copy(fees = DataResource.Error(error))
                    }
                }
        }

        viewModelScope.launch {
            perpsLiveService.user
                .map { it.positions }
                .collect { positions ->
                    val position = positions.firstOrNull { it.market.symbol == symbol }
                    // When the stream has no position for this symbol, the state stays as it was,
                    // so the last known position (or Loading) remains.
                    if (position != null) {
                        updateState { state ->
                            state.copy(perpsPosition = DataResource.Data(position))
                        }
                    }
                }
        }

        viewModelScope.launch {
            perpsLiveService.prices.collect { prices ->
                prices[symbol]?.let { price ->
                    updateState { it.copy(marketPrice = DataResource.Data(price.price)) }
                }
            }
        }
    }

    override fun FlipPositionModelState.reduce(): FlipPositionViewState {
        var pos = perpsPosition
        var fee = fees
        val p = perpsPosition.dataOrNull()
        // The label uses the absolute size, so a short position with size -0.5 on a market named
        // BTC reads "0.5 BTC".
        val label = if (p != null) {
            "${p.size.abs()} ${p.market.name}"
        } else {
            ""
        }

        val btnState = if (txInProgress) {
            ButtonState.Loading
        } else {
            ButtonState.Enabled
        }
        return FlipPositionViewState(pos, fee, label, btnState)
    }

    override suspend fun handleIntent(modelState: FlipPositionModelState, intent: FlipPositionIntent) {
        when (intent) {
            FlipPositionIntent.Flip -> {
                // A position or price that is still Loading or failed makes the intent do nothing,
                // with no feedback.
                val actualPos = modelState.perpsPosition.dataOrNull() ?: return
                val actualPrice = modelState.marketPrice.dataOrNull() ?: return

                updateState { it.copy(txInProgress = true) }
                ordersService.flipPosition(actualPos, actualPrice)
                    .doOnSuccess {
                        navigate(FlipPosNavEvent.Dismiss)
                    }
                    .doOnFailure {
                        navigate(FlipPosNavEvent.ErrorWhenFlipping(it))
                    }
                    .doFinally {
                        updateState {
                            it.copy(txInProgress = false)
                        }
                    }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {

    }
}
