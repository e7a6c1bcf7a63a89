package com.blockchain.centralizedtrading.ordertype

import com.blockchain.api.recurringbuy.RecurringBuyApi
import com.blockchain.centralizedtrading.common.CentralizedTradingConfigMediator
import com.blockchain.centralizedtrading.common.centralizedTradingOrderTypes
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.core.advtrading.domain.AdvTradingPairsInfoService
import com.blockchain.core.recurringbuy.domain.model.EligibleAndNextPaymentRecurringBuy
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.dataOrNull
import com.blockchain.outcome.getOrNull
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

data class CentralizedTradingOrderTypeViewState(
    val orderTypes: Map<CentralizedTradingOrderType, CentralizedTradingOrderTypeEligibility>,
) : ViewState

/**
 * The order types of the trade being set up, each eligible or not: once, recurring (for the payment
 * types the recurring-buy schedule takes), or as a limit order (for a pair the exchange lists).
 */
class CentralizedTradingOrderTypeViewModel(
    private val selected: CentralizedTradingOrderType,
    private val configMediator: CentralizedTradingConfigMediator,
    private val recurringBuyApi: RecurringBuyApi,
    private val advTradingPairsInfoService: AdvTradingPairsInfoService,
) : MviViewModel<
    CentralizedTradingOrderTypeIntent,
    CentralizedTradingOrderTypeViewState,
    CentralizedTradingOrderTypeModelState,
    CentralizedTradingOrderTypeNavigation,
    ModelConfigArgs.NoArgs,
    >(CentralizedTradingOrderTypeModelState()) {

    private var source: CentralizedTradingSource? = null

    init {
        viewModelScope.launch {
            val config = configMediator.configFlow.first()
            source = config.source
            val rbConfig = recurringBuyApi.nextPayments().getOrNull()?.nextPayments.orEmpty().map {
                EligibleAndNextPaymentRecurringBuy(
                    frequency = RecurringBuyFrequency.values().firstOrNull { f -> f.name == it.period }
                        ?: RecurringBuyFrequency.UNKNOWN,
                    nextPaymentDate = it.nextPayment,
                    eligiblePaymentMethodType = it.eligiblePaymentMethodTypes,
                )
            }
            val pairs = withTimeoutOrNull(PAIRS_TIMEOUT_MS) {
                advTradingPairsInfoService.pairs(FreshnessStrategy.Cached())
                    .filter { it !is com.blockchain.data.DataResource.Loading }
                    .firstOrNull()?.dataOrNull()
            }.orEmpty()
            val orderTypes = centralizedTradingOrderTypes(config.source, config.target, config.direction, rbConfig, pairs)
            updateState { it.copy(orderTypes = orderTypes) }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CentralizedTradingOrderTypeModelState.reduce() = CentralizedTradingOrderTypeViewState(orderTypes)

    override suspend fun handleIntent(
        modelState: CentralizedTradingOrderTypeModelState,
        intent: CentralizedTradingOrderTypeIntent
    ) {
        when (intent) {
            is CentralizedTradingOrderTypeIntent.TypeSelected -> {
                if (modelState.orderTypes[intent.type] != CentralizedTradingOrderTypeEligibility.Eligible) return
                when (intent.type) {
                    CentralizedTradingOrderType.Single -> navigate(
                        CentralizedTradingOrderTypeNavigation.SetResult(CentralizedTradingOrderTypeOption.Single)
                    )
                    CentralizedTradingOrderType.AdvTrading -> navigate(
                        CentralizedTradingOrderTypeNavigation.SetResult(CentralizedTradingOrderTypeOption.AdvTrading)
                    )
                    CentralizedTradingOrderType.Recurring -> (source as? CentralizedTradingSource.FiatPaymentMethod)?.let {
                        navigate(CentralizedTradingOrderTypeNavigation.SelectRecurringBuy(it))
                    }
                }
            }
        }
    }

    companion object {
        private const val PAIRS_TIMEOUT_MS = 5_000L
    }
}
