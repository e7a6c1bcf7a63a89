package com.blockchain.centralizedtrading.source.crypto

import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.domain.CashAndStableCoinsService
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceAssetUi
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Currency

data class CentralizedTradingSourceCryptoAssetsModelState(
    val assets: DataResource<List<CentralizedTradingSourceAssetUi>> = DataResource.Loading,
) : ModelState

sealed class CentralizedTradingSourceCryptoAssetsIntent : Intent<CentralizedTradingSourceCryptoAssetsModelState> {
    data class UpdateIncludeStableCoins(val includeStableCoins: Boolean) : CentralizedTradingSourceCryptoAssetsIntent()
    data class CurrencySelected(val currency: Currency) : CentralizedTradingSourceCryptoAssetsIntent()
}

sealed class CentralizedTradingSourceCryptoAssetsNavigation : NavigationEvent {
    data class UpdateSelection(val selection: CentralizedTradingAssetSelection) : CentralizedTradingSourceCryptoAssetsNavigation()
}

/** The trading accounts the user holds crypto in, to pay or sell with; stable coins only when asked. */
class CentralizedTradingSourceCryptoAssetsViewModel(
    private val sourceService: CentralizedTradingSourceService,
    private val stableCoinsService: CashAndStableCoinsService,
) : MviViewModel<
    CentralizedTradingSourceCryptoAssetsIntent,
    CentralizedTradingSourceCryptoAssetsViewState,
    CentralizedTradingSourceCryptoAssetsModelState,
    CentralizedTradingSourceCryptoAssetsNavigation,
    ModelConfigArgs.NoArgs,
    >(CentralizedTradingSourceCryptoAssetsModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CentralizedTradingSourceCryptoAssetsModelState.reduce() =
        CentralizedTradingSourceCryptoAssetsViewState(assets = assets)

    override suspend fun handleIntent(
        modelState: CentralizedTradingSourceCryptoAssetsModelState,
        intent: CentralizedTradingSourceCryptoAssetsIntent
    ) {
        when (intent) {
            is CentralizedTradingSourceCryptoAssetsIntent.UpdateIncludeStableCoins -> {
                val stableCoins = stableCoinsService.stableCoins().getOrNull().orEmpty()
                val assets = when (val accounts = sourceService.cryptoAccounts()) {
                    is Outcome.Success -> DataResource.Data(
                        accounts.value
                            .filter { intent.includeStableCoins || it.currency !in stableCoins }
                            .mapNotNull { account ->
                                account.balance.getOrNull()?.total?.takeIf { it.isPositive }
                                    ?.let { CentralizedTradingSourceAssetUi(account.currency, it) }
                            }
                    )
                    is Outcome.Failure -> DataResource.Error(accounts.failure)
                }
                updateState { it.copy(assets = assets) }
            }
            is CentralizedTradingSourceCryptoAssetsIntent.CurrencySelected -> navigate(
                CentralizedTradingSourceCryptoAssetsNavigation.UpdateSelection(
                    CentralizedTradingAssetSelection.CryptoAsset(intent.currency.networkTicker)
                )
            )
        }
    }
}
