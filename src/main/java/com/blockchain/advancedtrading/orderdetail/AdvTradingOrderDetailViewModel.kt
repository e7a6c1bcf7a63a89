package com.blockchain.advancedtrading.orderdetail

import com.blockchain.advancedtrading.AdvTradingOrder
import com.blockchain.advancedtrading.AdvTradingOrderService
import com.blockchain.advancedtrading.AdvTradingOrderStatus
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.toDataResource
import com.blockchain.utils.toFormattedDateTime
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** One limit order: its detail from the exchange, and its cancel. */
class AdvTradingOrderDetailViewModel(
    private val orderId: String,
    private val advTradingOrderService: AdvTradingOrderService,
    private val logger: RemoteLogger,
) : MviViewModel<
    AdvTradingOrderDetailIntent,
    AdvTradingOrderDetailViewState,
    AdvTradingOrderDetailModelState,
    AdvTradingOrderDetailNavigation,
    ModelConfigArgs.NoArgs,
    >(AdvTradingOrderDetailModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    init {
        viewModelScope.launch { loadOrder(FreshnessStrategy.Fresh) }
    }

    private suspend fun loadOrder(freshnessStrategy: FreshnessStrategy) {
        val order = advTradingOrderService.order(freshnessStrategy, orderId)
            .doOnFailure { logger.logEvent("adv trading order $orderId not loaded: ${it.message}") }
            .toDataResource()
        updateState { it.copy(order = order) }
    }

    override fun AdvTradingOrderDetailModelState.reduce(): AdvTradingOrderDetailViewState =
        AdvTradingOrderDetailViewState(
            order = order.map { it.toDetail() },
            cancelOrderButtonState = (order.dataOrNull() as? AdvTradingOrder.LimitOrder)
                ?.takeIf { it.status == AdvTradingOrderStatus.Open }
                ?.let { if (isCancelOrderInProgress) ButtonState.Loading else ButtonState.Enabled },
        )

    override suspend fun handleIntent(
        modelState: AdvTradingOrderDetailModelState,
        intent: AdvTradingOrderDetailIntent
    ) {
        when (intent) {
            AdvTradingOrderDetailIntent.CancelOrder -> {
                val order = modelState.order.dataOrNull() ?: return
                updateState { it.copy(isCancelOrderInProgress = true) }
                advTradingOrderService.cancelOrder(order)
                    .doOnSuccess { navigate(AdvTradingOrderDetailNavigation.CanceledStatus(isCanceled = true)) }
                    .doOnFailure { navigate(AdvTradingOrderDetailNavigation.CanceledStatus(isCanceled = false)) }
                loadOrder(FreshnessStrategy.Fresh)
                updateState { it.copy(isCancelOrderInProgress = false) }
            }
        }
    }

    private fun AdvTradingOrder.toDetail(): AdvTradingOrderDetailDataViewState = when (this) {
        is AdvTradingOrder.LimitOrder -> AdvTradingOrderDetailDataViewState.LimitOrder(
            direction = direction,
            status = status,
            filledPercent = filledPercent,
            filledAmount = filledQuantity.toStringWithSymbol(),
            assetTicker = currencyPair.source.displayTicker,
            assetLogo = currencyPair.source.logo,
            quoteLogo = currencyPair.destination.logo,
            createdAt = createdAt.time.toFormattedDateTime(),
            expiresAt = expiresAt?.time?.toFormattedDateTime(),
            assetAmount = assetAmount.toStringWithSymbol(),
            quoteAmount = quoteAmount.toStringWithSymbol(),
            price = price.toStringWithSymbol(),
            fee = fee.toStringWithSymbol(),
            orderId = orderId,
        )
    }
}
