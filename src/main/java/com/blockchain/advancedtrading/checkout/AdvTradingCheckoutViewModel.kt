package com.blockchain.advancedtrading.checkout

import androidx.lifecycle.viewModelScope
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingOrderRequest
import com.blockchain.advancedtrading.AdvTradingOrderService
import com.blockchain.advancedtrading.AdvTradingPriceService
import com.blockchain.advancedtrading.AdvTradingService
import com.blockchain.advancedtrading.common.AdvTradingButtonState
import com.blockchain.advancedtrading.common.toAdvTradingError
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import kotlinx.coroutines.launch

sealed interface AdvTradingCheckoutIntent : Intent<AdvTradingCheckoutModelState> {
    data object ResumePriceUpdates : AdvTradingCheckoutIntent
    data object PausePriceUpdates : AdvTradingCheckoutIntent
    data object CreateOrder : AdvTradingCheckoutIntent
}

data class AdvTradingCheckoutViewState(
    val configuration: DataResource<AdvTradingCheckoutConfigurationViewState>,
    val bestPrice: Money?,
    val direction: AdvTradingDirection,
    val buttonState: AdvTradingButtonState,
) : ViewState

sealed interface AdvTradingCheckoutNavigation : NavigationEvent {
    data object OrderCreated : AdvTradingCheckoutNavigation
}

/**
 * The limit order of the enter-amount screen ([price] and [amount] on [currencyPair]) checked against
 * the pair's accounts and placed on the exchange, with the book's best price beside it.
 */
class AdvTradingCheckoutViewModel(
    private val currencyPair: CurrencyPair,
    direction: AdvTradingDirection,
    private val price: Money,
    private val amount: Money,
    private val advTradingService: AdvTradingService,
    private val orderService: AdvTradingOrderService,
    private val priceService: AdvTradingPriceService,
) : MviViewModel<
    AdvTradingCheckoutIntent,
    AdvTradingCheckoutViewState,
    AdvTradingCheckoutModelState,
    AdvTradingCheckoutNavigation,
    ModelConfigArgs.NoArgs,
    >(AdvTradingCheckoutModelState(direction = direction)) {

    init {
        viewModelScope.launch {
            val configuration = advTradingService.pairAccounts(currencyPair)
                .map { AdvTradingCheckoutConfiguration.newInstance(it, price, amount) }
                .toDataResource()
            updateState { it.copy(configuration = configuration) }
        }
        viewModelScope.launch {
            priceService.listenForPriceUpdates(currencyPair).collect { price ->
                updateState { state ->
                    state.copy(
                        bestPrice = price.map {
                            // the side of the book the order trades against
                            when (state.direction) {
                                AdvTradingDirection.Buy -> it.bestAskPrice
                                AdvTradingDirection.Sell -> it.bestBidPrice
                            }
                        }
                    )
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun AdvTradingCheckoutModelState.reduce() = AdvTradingCheckoutViewState(
        configuration = configuration.map {
            AdvTradingCheckoutConfigurationViewState(
                limitPrice = it.values.limitPrice.cryptoAmount,
                assetAmount = it.values.assetAmount.cryptoAmount,
                quoteAmount = it.values.quoteAmount.cryptoAmount,
                feePercent = it.pairAccounts.feeRate * 100,
                direction = direction,
            )
        },
        bestPrice = bestPrice.dataOrNull(),
        direction = direction,
        buttonState = configuration.dataOrNull().let { config ->
            when {
                config == null -> AdvTradingButtonState.Default(ButtonState.Disabled)
                isCreatingOrder -> AdvTradingButtonState.Default(ButtonState.Loading)
                errors.isNotEmpty() -> AdvTradingButtonState.Error(errors.first().toAdvTradingError(direction, config.pairAccounts))
                else -> AdvTradingButtonState.Default(ButtonState.Enabled)
            }
        },
    )

    override suspend fun handleIntent(modelState: AdvTradingCheckoutModelState, intent: AdvTradingCheckoutIntent) {
        when (intent) {
            AdvTradingCheckoutIntent.ResumePriceUpdates -> priceService.subscribe(currencyPair)
            AdvTradingCheckoutIntent.PausePriceUpdates -> priceService.unsubscribe(currencyPair)
            AdvTradingCheckoutIntent.CreateOrder -> {
                val values = modelState.configuration.dataOrNull()?.values ?: return
                if (modelState.isCreatingOrder || modelState.errors.isNotEmpty()) return
                updateState { it.copy(isCreatingOrder = true) }
                orderService.createOrder(
                    AdvTradingOrderRequest.LimitOrder(
                        currencyPair = currencyPair,
                        price = values.limitPrice.cryptoAmount,
                        assetAmount = values.assetAmount.cryptoAmount,
                        direction = modelState.direction,
                    )
                )
                    .doOnSuccess { navigate(AdvTradingCheckoutNavigation.OrderCreated) }
                    .doOnFailure { error -> updateState { it.copy(configuration = DataResource.Error(error)) } }
                updateState { it.copy(isCreatingOrder = false) }
            }
        }
    }
}
