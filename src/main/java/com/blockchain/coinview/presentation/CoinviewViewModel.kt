package com.blockchain.coinview.presentation

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.StateAwareAction
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.core.asset.domain.AssetService
import com.blockchain.core.asset.domain.DetailedAssetInformation
import com.blockchain.core.asset.domain.Stats
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.core.price.HistoricalRate
import com.blockchain.core.price.HistoricalTimeSpan
import com.blockchain.core.price.Prices24HrWithDelta
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.lending.CollateralService
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.LendingType
import com.blockchain.lending.LoanAsset
import com.blockchain.lending.LoanService
import com.blockchain.outcome.Outcome
import com.blockchain.walletmode.WalletMode
import com.blockchain.walletmode.WalletModeService
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitFirst
import piuk.blockchain.android.ui.coinview.presentation.composable.tabs.TooltipInfo

/** One of the asset's accounts: its balance (in the asset and in fiat) and the actions it offers. */
data class CoinviewAccount(
    val account: SingleAccount,
    val balance: Money?,
    val fiatBalance: Money?,
    val actions: List<StateAwareAction>
)

enum class CoinviewTab { Overview, Stats, Analysis }

data class CoinviewModelState(
    val asset: AssetInfo,
    val timeSpan: HistoricalTimeSpan = HistoricalTimeSpan.DAY,
    val prices: DataResource<Prices24HrWithDelta> = DataResource.Loading,
    val series: DataResource<List<HistoricalRate>> = DataResource.Loading,
    val assetInformation: DataResource<DetailedAssetInformation> = DataResource.Loading,
    val accounts: DataResource<List<CoinviewAccount>> = DataResource.Loading,
    val selectedAccount: CoinviewAccount? = null,
    val tab: CoinviewTab = CoinviewTab.Overview,
    val tooltip: TooltipInfo? = null,
    /** The asset as a loan asset when it can be borrowed, and whether it can be posted as collateral. */
    val loanAsset: LoanAsset? = null,
    val lendingTypes: DataResource<List<LendingType>> = DataResource.Loading
) : ModelState

data class CoinviewViewState(
    val asset: AssetInfo,
    val price: String?,
    val fiat: Currency?,
    val priceChange: ValueChange?,
    val timeSpan: HistoricalTimeSpan,
    val series: DataResource<List<HistoricalRate>>,
    val assetInfo: DataResource<CoinviewAssetInfoState>,
    val stats: Map<Section, List<StatsEntry>>?,
    val accounts: DataResource<List<CoinviewAccount>>,
    val selectedAccount: CoinviewAccount?,
    val tab: CoinviewTab,
    val tooltip: TooltipInfo?,
    val lendingTypes: DataResource<List<LendingType>>
) : ViewState

sealed interface CoinviewIntent : Intent<CoinviewModelState> {
    data object LoadData : CoinviewIntent
    data class SelectTimeSpan(val timeSpan: HistoricalTimeSpan) : CoinviewIntent {
        override fun isValidFor(modelState: CoinviewModelState) = modelState.timeSpan != timeSpan
    }
    data class SelectTab(val tab: CoinviewTab) : CoinviewIntent
    data class SelectAccount(val account: CoinviewAccount) : CoinviewIntent
    data object CloseAccountActions : CoinviewIntent
    /** Only an action the selected account offers and can do now starts. */
    data class AccountActionSelected(val action: AssetAction) : CoinviewIntent {
        override fun isValidFor(modelState: CoinviewModelState) =
            modelState.selectedAccount?.actions?.any { it.action == action && it.state == ActionState.Available } == true
    }
    data class ShowTooltip(val tooltip: TooltipInfo) : CoinviewIntent
    data object DismissTooltip : CoinviewIntent
    /** The originate-loan button: in the DeFi wallet its tranche loan; else borrow the asset where it can be borrowed, else post it as collateral. */
    data object OriginateLoan : CoinviewIntent {
        override fun isValidFor(modelState: CoinviewModelState) = modelState.lendingTypes.dataOrNull().orEmpty().isNotEmpty()
    }
}

sealed interface CoinviewNavigationEvent : NavigationEvent {
    data class Buy(val asset: AssetInfo) : CoinviewNavigationEvent
    data class Sell(val account: SingleAccount) : CoinviewNavigationEvent
    data class Receive(val account: SingleAccount) : CoinviewNavigationEvent
    data class Earn(val account: SingleAccount) : CoinviewNavigationEvent
    data class Borrow(val loanAsset: LoanAsset) : CoinviewNavigationEvent
    data object PostCollateral : CoinviewNavigationEvent
    /** The DeFi wallet's loan (tranche lending) that borrows or posts [asset]. */
    data class OriginateDefiLoan(val asset: AssetInfo) : CoinviewNavigationEvent
    /** The advanced-trading orders list, and one order's detail (the Overview's orders section). */
    data object AdvTradingOrders : CoinviewNavigationEvent
    data class AdvTradingOrderDetail(val orderId: String) : CoinviewNavigationEvent
}

/**
 * An asset's view: its price now and over the chosen time span, its stats and details, and the
 * user's accounts of it with the actions each offers (buy, sell, receive, earn).
 */
class CoinviewViewModel(
    private val asset: AssetInfo,
    private val coroutineContext: CoroutineContext,
    private val coincore: Coincore,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val assetService: AssetService,
    private val loanService: LoanService,
    private val collateralService: CollateralService,
    private val defiLendingService: DefiLendingService,
    private val walletModeService: WalletModeService
) : MviViewModel<CoinviewIntent, CoinviewViewState, CoinviewModelState, CoinviewNavigationEvent, ModelConfigArgs.NoArgs>(
    CoinviewModelState(asset = asset)
) {
    private var seriesJob: Job? = null

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(CoinviewIntent.LoadData)
    }

    override fun CoinviewModelState.reduce() = CoinviewViewState(
        asset = asset,
        price = (prices as? DataResource.Data)?.data?.currentRate?.price?.toStringWithSymbol(),
        fiat = (prices as? DataResource.Data)?.data?.currentRate?.to,
        priceChange = (prices as? DataResource.Data)?.data?.delta24h?.let { ValueChange.fromValue(it) },
        timeSpan = timeSpan,
        series = series,
        assetInfo = assetInformation.map { CoinviewAssetInfoState(it.description, it.website, it.aiInfo) },
        stats = when (val info = assetInformation) {
            is DataResource.Data -> info.data.stats?.toSections().orEmpty()
            is DataResource.Error -> emptyMap()
            DataResource.Loading -> null
        },
        accounts = accounts,
        selectedAccount = selectedAccount,
        tab = tab,
        tooltip = tooltip,
        lendingTypes = lendingTypes
    )

    override suspend fun handleIntent(modelState: CoinviewModelState, intent: CoinviewIntent) {
        when (intent) {
            CoinviewIntent.LoadData -> {
                loadSeries(modelState.timeSpan)
                viewModelScope.launch(coroutineContext) {
                    exchangeRatesDataManager.getPricesWith24hDelta(asset).collect { prices -> updateState { copy(prices = prices) } }
                }
                viewModelScope.launch(coroutineContext) {
                    val info = when (val result = assetService.getAssetInformation(asset)) {
                        is Outcome.Success -> DataResource.Data(result.value)
                        is Outcome.Failure -> DataResource.Error(result.failure)
                    }
                    updateState { copy(assetInformation = info) }
                }
                viewModelScope.launch(coroutineContext) {
                    val accounts = loadAccounts()
                    updateState { copy(accounts = accounts) }
                }
                viewModelScope.launch(coroutineContext) { loadLendingTypes() }
            }
            is CoinviewIntent.SelectTimeSpan -> {
                updateState { copy(timeSpan = intent.timeSpan, series = DataResource.Loading) }
                loadSeries(intent.timeSpan)
            }
            is CoinviewIntent.SelectTab -> updateState { copy(tab = intent.tab) }
            is CoinviewIntent.SelectAccount -> updateState { copy(selectedAccount = intent.account) }
            CoinviewIntent.CloseAccountActions -> updateState { copy(selectedAccount = null) }
            is CoinviewIntent.AccountActionSelected -> {
                val account = modelState.selectedAccount?.account ?: return
                updateState { copy(selectedAccount = null) }
                when (intent.action) {
                    AssetAction.Buy -> navigate(CoinviewNavigationEvent.Buy(asset))
                    AssetAction.Sell -> navigate(CoinviewNavigationEvent.Sell(account))
                    AssetAction.Receive -> navigate(CoinviewNavigationEvent.Receive(account))
                    AssetAction.InterestDeposit -> navigate(CoinviewNavigationEvent.Earn(account))
                    else -> {}
                }
            }
            is CoinviewIntent.ShowTooltip -> updateState { copy(tooltip = intent.tooltip) }
            CoinviewIntent.DismissTooltip -> updateState { copy(tooltip = null) }
            CoinviewIntent.OriginateLoan -> navigate(
                if (isDefi()) CoinviewNavigationEvent.OriginateDefiLoan(asset)
                else modelState.loanAsset?.let { CoinviewNavigationEvent.Borrow(it) } ?: CoinviewNavigationEvent.PostCollateral
            )
        }
    }

    private fun loadSeries(timeSpan: HistoricalTimeSpan) {
        seriesJob?.cancel()
        seriesJob = viewModelScope.launch(coroutineContext) {
            exchangeRatesDataManager.getHistoricPriceSeries(asset, timeSpan).collect { series ->
                updateState { copy(series = series) }
            }
        }
    }

    /** The DeFi wallet (Wallet mode) lends through its tranches, the trading account through custodial lending. */
    private suspend fun isDefi() = walletModeService.walletMode.first() == WalletMode.NON_CUSTODIAL

    private suspend fun loadLendingTypes() {
        if (isDefi()) {
            val tranches = when (val result = defiLendingService.tranches().firstOutcome()) {
                is Outcome.Success -> result.value
                is Outcome.Failure -> return updateState { copy(lendingTypes = DataResource.Error(result.failure)) }
            }
            val types = listOfNotNull(
                LendingType.Borrow.takeIf { tranches.any { it.borrowAsset == asset } },
                LendingType.Collateral.takeIf { tranches.any { it.collateralAsset == asset } }
            )
            return updateState { copy(lendingTypes = DataResource.Data(types)) }
        }
        val loanAsset = when (val assets = loanService.getLoanAssets()) {
            is Outcome.Success -> assets.value.firstOrNull { it.currency == asset }
            is Outcome.Failure -> return updateState { copy(lendingTypes = DataResource.Error(assets.failure)) }
        }
        val collateral = when (val config = collateralService.collateralConfig()) {
            is Outcome.Success -> config.value.any { it.currency == asset }
            is Outcome.Failure -> return updateState { copy(lendingTypes = DataResource.Error(config.failure)) }
        }
        val types = listOfNotNull(LendingType.Borrow.takeIf { loanAsset != null }, LendingType.Collateral.takeIf { collateral })
        updateState { copy(loanAsset = loanAsset, lendingTypes = DataResource.Data(types)) }
    }

    private suspend fun loadAccounts(): DataResource<List<CoinviewAccount>> =
        when (val result = coincore.accounts(asset, AssetFilter.All)) {
            is Outcome.Success -> try {
                DataResource.Data(
                    result.value.map { account ->
                        val balance = account.balanceRx().awaitFirst()
                        CoinviewAccount(
                            account = account,
                            balance = balance.total,
                            fiatBalance = balance.totalFiat,
                            actions = account.stateAwareActions.await()
                                .filter { it.action in SHOWN_ACTIONS && it.state != ActionState.Unavailable }
                                .sortedBy { SHOWN_ACTIONS.indexOf(it.action) }
                        )
                    }
                )
            } catch (e: Exception) {
                DataResource.Error(e)
            }
            is Outcome.Failure -> DataResource.Error(result.failure)
        }

    private companion object {
        val SHOWN_ACTIONS = listOf(AssetAction.Buy, AssetAction.Sell, AssetAction.Receive, AssetAction.InterestDeposit)
    }
}

/** The asset's figures by section; a figure the backend does not know is left out. */
internal fun Stats.toSections(): Map<Section, List<StatsEntry>> {
    val dateFormat = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)
    fun Money.text() = toStringWithSymbol(abbreviate = true)
    fun values(vararg value: String?) = value.filterNotNull().takeIf { it.isNotEmpty() }?.let { StatsEntryContent.KeyValues(it) }
    fun ratio(value: Double?) = value?.let { values("%.2f".format(Locale.US, it)) }
    val basic = listOfNotNull(
        marketCapRank?.let { values("#$it") }?.let(StatsEntry::MarketCapRank),
        genesisDate?.let { values(it.format(dateFormat)) }?.let(StatsEntry::GenesisDate),
    )
    val market = listOfNotNull(
        marketCap?.let { values(it.text()) }?.let(StatsEntry::MarketCap),
        fullyDilutedValuation?.let { values(it.text()) }?.let(StatsEntry::FullyDilutedValuation),
        totalVolume?.let { values(it.text()) }?.let(StatsEntry::TotalVolume),
        totalValueLocked?.let { values(it.text()) }?.let(StatsEntry::TotalValueLocked),
        ratio(ratios.marketCapFdvRatio)?.let(StatsEntry::MarketCapFDVRatio),
        ratio(ratios.mcapToTvlRatio)?.let(StatsEntry::MarketCapTVLRatio),
        ratio(ratios.fdvToTvlRatio)?.let(StatsEntry::FDVTVLRatio),
    )
    val performance = listOfNotNull(
        if (allTimeHigh.high24h != null && allTimeLow.low24h != null) {
            StatsEntry.Range(StatsEntryContent.KeyValues(listOf(allTimeHigh.high24h.text(), allTimeLow.low24h.text())))
        } else {
            null
        },
        allTimeHigh.ath?.let {
            StatsEntry.AllTimeHigh(
                StatsEntryContent.KeyValueChange(
                    startDescription = allTimeHigh.athDate?.format(dateFormat),
                    value = it.toStringWithSymbol(),
                    valueChange = allTimeHigh.athChangePercentage?.let(ValueChange::fromValue)
                )
            )
        },
        allTimeLow.atl?.let {
            StatsEntry.AllTimeLow(
                StatsEntryContent.KeyValueChange(
                    startDescription = allTimeLow.atlDate?.format(dateFormat),
                    value = it.toStringWithSymbol(),
                    valueChange = allTimeLow.atlChangePercentage?.let(ValueChange::fromValue)
                )
            )
        },
    )
    val supply = listOfNotNull(
        supplyMetrics.circulatingSupply?.let {
            StatsEntry.CirculatingSupply(
                StatsEntryContent.KeyValuePercentage(
                    value = it.text(),
                    percentChange = supplyMetrics.circulatingPercentage?.let { p -> "%.1f%%".format(Locale.US, p) }
                )
            )
        },
        supplyMetrics.totalSupply?.let { values(it.text()) }?.let(StatsEntry::TotalSupply),
        supplyMetrics.maxSupply?.let { values(it.text()) }?.let(StatsEntry::MaxSupply),
    )
    return listOf(
        Section.BasicInfo to basic,
        Section.MarketMetrics to market,
        Section.PricePerformance to performance,
        Section.SupplyMetrics to supply
    ).filter { it.second.isNotEmpty() }.toMap()
}
