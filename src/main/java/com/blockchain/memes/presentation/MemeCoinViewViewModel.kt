package com.blockchain.memes.presentation

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coinview.CoinviewQuickAction
import com.blockchain.coinview.CoinviewQuickActionsService
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.core.asset.domain.AssetService
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

/**
 * A meme's sheet: its details, price history and 24h price, and the trades it offers. Buying needs
 * a verified user; swapping starts from the user's custodial account of the meme.
 */
class MemeCoinViewViewModel(
    private val assetInfo: AssetInfo,
    private val coroutineDispatcher: CoroutineContext,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val assetService: AssetService,
    private val coincore: Coincore,
    private val quickActionsService: CoinviewQuickActionsService,
    private val kycService: KycService
) : MviViewModel<
    MemeCoinViewIntent,
    MemeCoinViewViewState,
    MemeCoinViewModelState,
    MemeCoinViewNavEvent,
    ModelConfigArgs.NoArgs
    >(
    MemeCoinViewModelState(
        assetInfo = assetInfo,
        assetDetails = DataResource.Loading,
        historicRateList = DataResource.Loading,
        prices24HrWithDelta = DataResource.Loading,
        quickActions = emptyList()
    )
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun MemeCoinViewModelState.reduce(): MemeCoinViewViewState = MemeCoinViewViewState(
        assetInfo = assetInfo,
        assetDetails = assetDetails,
        historicRateList = historicRateList,
        prices24HrWithDelta = prices24HrWithDelta,
        quickActions = quickActions
    )

    override suspend fun handleIntent(modelState: MemeCoinViewModelState, intent: MemeCoinViewIntent) {
        when (intent) {
            MemeCoinViewIntent.LoadData -> loadData()
            is MemeCoinViewIntent.QuickActionSelected -> when (intent.coinviewQuickAction) {
                CoinviewQuickAction.Buy -> when (val kyc = kycService.isKycCompleted()) {
                    is Outcome.Success -> navigate(
                        if (kyc.value) MemeCoinViewNavEvent.MemeBuy(assetInfo) else MemeCoinViewNavEvent.KycPrompt
                    )
                    is Outcome.Failure -> navigate(MemeCoinViewNavEvent.KycStatusCheckFailed)
                }
                CoinviewQuickAction.Swap -> {
                    val account = (coincore.accounts(assetInfo, AssetFilter.Trading) as? Outcome.Success)
                        ?.value?.filterIsInstance<CryptoAccount>()?.firstOrNull()
                    account?.let { navigate(MemeCoinViewNavEvent.MemeSwap(it)) }
                }
            }
        }
    }

    private fun loadData() {
        viewModelScope.launch(coroutineDispatcher) {
            val details = assetService.getAssetInformation(assetInfo)
            updateState {
                copy(
                    assetDetails = when (details) {
                        is Outcome.Success -> DataResource.Data(details.value)
                        is Outcome.Failure -> DataResource.Error(details.failure)
                    }
                )
            }
        }
        viewModelScope.launch(coroutineDispatcher) {
            exchangeRatesDataManager.getPricesWith24hDelta(assetInfo).collect { prices ->
                updateState { copy(prices24HrWithDelta = prices) }
            }
        }
        viewModelScope.launch(coroutineDispatcher) {
            exchangeRatesDataManager.getHistoricPriceSeries(assetInfo).collect { rates ->
                updateState { copy(historicRateList = rates) }
            }
        }
        viewModelScope.launch(coroutineDispatcher) {
            val actions = quickActionsService.miniCoinViewQuickActions(assetInfo)
            updateState { copy(quickActions = actions) }
        }
    }
}
