package com.blockchain.prices.prices

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.outcome.Outcome
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo

data class PricesModelState(
    val strategy: PricesLoadStrategy = PricesLoadStrategy.TradableOnly,
    val assets: DataResource<List<AssetInfo>> = DataResource.Loading,
    val searchTerm: String = "",
    val searchFocused: Boolean = false,
) : ModelState

/** The assets matching the search; the top movers show while the search is not in use. */
data class PricesViewState(
    val assets: DataResource<PriceAssets>,
    val showTopMovers: Boolean,
) : ViewState

/** The prices list: the assets the user can buy on the trading account, found by name or ticker. */
class PricesViewModel(
    private val simpleBuyService: SimpleBuyService,
) : MviViewModel<PricesIntents, PricesViewState, PricesModelState, EmptyNavEvent, ModelConfigArgs.NoArgs>(
    PricesModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun PricesModelState.reduce() = PricesViewState(
        assets = assets.map { all ->
            PriceAssets.Assets(
                all.filter {
                    searchTerm.isBlank() ||
                        it.name.contains(searchTerm.trim(), ignoreCase = true) ||
                        it.displayTicker.contains(searchTerm.trim(), ignoreCase = true)
                }
            )
        },
        showTopMovers = !searchFocused && searchTerm.isBlank(),
    )

    override suspend fun handleIntent(modelState: PricesModelState, intent: PricesIntents) {
        when (intent) {
            is PricesIntents.LoadData -> {
                updateState { copy(strategy = intent.strategy) }
                load()
            }
            PricesIntents.Refresh -> load()
            is PricesIntents.SearchFocusChanged -> updateState { copy(searchFocused = intent.hasFocus) }
            is PricesIntents.FilterSearch -> updateState { copy(searchTerm = intent.term) }
        }
    }

    private suspend fun load() {
        updateState { copy(assets = DataResource.Loading) }
        val assets = when (val pairs = simpleBuyService.getPairs(WalletMode.CUSTODIAL).firstOutcome()) {
            is Outcome.Success -> DataResource.Data(
                pairs.value.map { it.source }.filterIsInstance<AssetInfo>().distinct()
            )
            is Outcome.Failure -> DataResource.Error(pairs.failure)
        }
        updateState { copy(assets = assets) }
    }
}
