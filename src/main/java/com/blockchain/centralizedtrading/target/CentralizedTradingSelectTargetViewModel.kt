/*
 * Loads the assets a user can trade into from a chosen source, and filters them by search text. On
 * creation it turns the source selection into a trading source, either a crypto trading account or
 * a fiat payment method. It then asks the target service for target assets grouped by category and
 * stores the result in model state. Search intents only replace the search term. reduce applies
 * the filter each time the view state is derived, so searching does not trigger another fetch.
 */
package com.blockchain.centralizedtrading.target

import androidx.lifecycle.viewModelScope

import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetService
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.map
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource

import info.blockchain.balance.AssetCatalogue

import kotlinx.coroutines.launch

class CentralizedTradingSelectTargetViewModel(
    private val sourceSelection: CentralizedTradingAssetSelection,
    private val centralizedTradingSourceService: CentralizedTradingSourceService,
    private val centralizedTradingTargetService: CentralizedTradingTargetService,
    private val assetCatalogue: AssetCatalogue
) : MviViewModel<CentralizedTradingSelectTargetIntent,
        CentralizedTradingSelectTargetViewState, CentralizedTradingSelectTargetModelState,
        CentralizedTradingSelectTargetNavigation, ModelConfigArgs.NoArgs>(
    initialState = CentralizedTradingSelectTargetModelState()
) {

    init {
        viewModelScope.launch {
            // Each branch wraps its lookup result in the matching source type, and flatMap chains
            // the target-asset lookup onto that source outcome.
            val outcome = when (val selection = sourceSelection) {
                is CentralizedTradingAssetSelection.CryptoAsset -> {
                    // error() throws IllegalStateException for an unknown ticker; this is not a
                    // failed outcome, so it does not go through toDataResource.
                    val currency = assetCatalogue.fromNetworkTicker(selection.networkTicker)
                        ?: error("currency not found ${selection.networkTicker}")
                    centralizedTradingSourceService.tradingAccount(currency).map {
                        CentralizedTradingSource.CryptoAccount(it)
                    }
                }
                is CentralizedTradingAssetSelection.PaymentMethod -> {
                    centralizedTradingSourceService.paymentMethod(selection.id).map {
                        CentralizedTradingSource.FiatPaymentMethod(it)
                    }
                }
            }.flatMap { source ->
                centralizedTradingTargetService.targetAssets(source)
            }
            updateState {
                it.copy(
                    assets = outcome.toDataResource()
                )
            }
        }
    }

    /**
     * A currency is kept if its network ticker, display ticker or name contains the term, ignoring
     * case; for example, "bt" keeps a currency with ticker "BTC". Categories left empty after
     * filtering are removed from the view state.
     */
    override fun CentralizedTradingSelectTargetModelState.reduce() =
        CentralizedTradingSelectTargetViewState(
            assets = assets.map {
                it.mapValues {
                    it.value.filter {
                        searchTerm.isEmpty() ||
                            it.networkTicker.contains(searchTerm, ignoreCase = true) ||
                            it.displayTicker.contains(searchTerm, ignoreCase = true) ||
                            it.name.contains(searchTerm, ignoreCase = true)
                    }
                }.filter {
                    it.value.isNotEmpty()
                }
            }
        )

    override suspend fun handleIntent(
        modelState: CentralizedTradingSelectTargetModelState,
        intent: CentralizedTradingSelectTargetIntent
    ) {
        when (intent) {
            is CentralizedTradingSelectTargetIntent.SearchTerm -> {
                updateState {
                    it.copy(
                        searchTerm = intent.term
                    )
                }
            }
        }
    }

    /**
     * Loading runs from init at construction, so nothing is needed when the view is created.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
