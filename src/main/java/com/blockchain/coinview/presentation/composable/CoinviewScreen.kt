package com.blockchain.coinview.presentation.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.charts.linechart.ChartEntry
import com.blockchain.charts.linechart.LineChart
import com.blockchain.charts.linechart.LineChartConfig
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.NonCustodialAccount
import com.blockchain.coinview.presentation.CoinviewIntent
import com.blockchain.coinview.presentation.CoinviewNavigationEvent
import com.blockchain.coinview.presentation.CoinviewTab
import com.blockchain.coinview.presentation.CoinviewViewModel
import com.blockchain.coinview.presentation.CoinviewViewState
import com.blockchain.coinview.presentation.composable.tabs.AnalysisTab
import com.blockchain.coinview.presentation.composable.tabs.StatsTab
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.core.price.HistoricalRate
import com.blockchain.core.price.HistoricalTimeSpan
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.accountactions.AccountActionsArgs
import com.blockchain.domaincomponents.accountactions.AccountActionsSheet
import com.blockchain.domaincomponents.nobalance.composable.NoBalanceUpsellSheet
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.originateloan.OriginateLoanButton
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import com.blockchain.walletmode.WalletModeService
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import kotlinx.collections.immutable.toImmutableList
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.ui.coinview.presentation.composable.RecentLoans
import piuk.blockchain.android.ui.coinview.presentation.composable.tabs.OverviewTabFooter

/**
 * The asset's view: its price and chart over a chosen span, then on the Overview tab the user's
 * accounts of it (a tap offers the account's actions), the way to their activity in it and what the
 * asset is; the Stats tab lists its figures, the Analysis tab its AI analysis where it has one.
 */
@Composable
fun CoinviewScreen(
    asset: AssetInfo,
    onBackPressed: () -> Unit,
    onSeeActivity: () -> Unit,
    onNavigationEvent: (CoinviewNavigationEvent) -> Unit,
) {
    // keyed apart from the recent loans' view model, which takes the asset's ticker as its key
    val viewModel: CoinviewViewModel = koinViewModel(scope = payloadScope, key = "COINVIEW_${asset.networkTicker}") {
        parametersOf(asset)
    }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs, onNavigationEvent)
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            NavigationBar(title = asset.name, onBackButtonClick = onBackPressed)
            Tabs(
                selected = state.tab,
                // The AI analysis is there only for an asset that has one.
                tabs = CoinviewTab.entries.filter { it != CoinviewTab.Analysis || state.assetInfo.dataOrNull()?.aiInfo != null },
                onSelect = { viewModel.onIntent(CoinviewIntent.SelectTab(it)) }
            )
            when (state.tab) {
                CoinviewTab.Overview -> Overview(state, viewModel::onIntent, onSeeActivity, onNavigationEvent)
                CoinviewTab.Stats -> StatsTab(
                    sections = state.stats,
                    contractAddressCopied = {},
                    onShowTooltip = { viewModel.onIntent(CoinviewIntent.ShowTooltip(it)) },
                    footer = {}
                )
                CoinviewTab.Analysis -> AnalysisTab(dataRes = state.assetInfo, token = asset)
            }
        }
        state.selectedAccount?.let { account ->
            // The account's actions sheet; an action it lacks the balance for opens the no-balance upsell.
            val close = { viewModel.onIntent(CoinviewIntent.CloseAccountActions) }
            var noBalance by remember(account) { mutableStateOf(false) }
            Panel(onClose = close, closeButton = false) {
                if (noBalance) {
                    NoBalanceUpsellSheet(account.account.label, asset, onClose = close, onAction = {
                        close()
                        onNavigationEvent(if (it == AssetAction.Buy) CoinviewNavigationEvent.Buy(asset) else CoinviewNavigationEvent.Receive(account.account))
                    })
                } else {
                    AccountActionsSheet(
                        args = account.account.let {
                            if (it is NonCustodialAccount) AccountActionsArgs.NonCustodial(asset.networkTicker, it.id) else AccountActionsArgs.Custodial.WithId(asset.networkTicker, it.id)
                        },
                        onAction = { action, _ -> viewModel.onIntent(CoinviewIntent.AccountActionSelected(action)) },
                        onNoBalance = { _, _ -> noBalance = true },
                        onClose = close
                    )
                }
            }
        }
        state.tooltip?.let { tooltip ->
            Panel(onClose = { viewModel.onIntent(CoinviewIntent.DismissTooltip) }) {
                Text(text = tooltip.title, style = AppTheme.typography.title3, color = AppTheme.colors.title)
                Text(text = tooltip.description, style = AppTheme.typography.body1, color = AppTheme.colors.body)
            }
        }
    }
}

@Composable
private fun Tabs(selected: CoinviewTab, tabs: List<CoinviewTab>, onSelect: (CoinviewTab) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = AppTheme.dimensions.smallSpacing)) {
        tabs.forEach { tab ->
            Text(
                text = stringResource(
                    when (tab) {
                        CoinviewTab.Overview -> R.string.coinview_tab_overview
                        CoinviewTab.Stats -> R.string.coinview_tab_stats
                        CoinviewTab.Analysis -> R.string.ai_analysis
                    }
                ),
                modifier = Modifier
                    .clickable { onSelect(tab) }
                    .padding(AppTheme.dimensions.smallSpacing),
                style = AppTheme.typography.paragraph2,
                color = if (tab == selected) AppTheme.colors.title else AppTheme.colors.muted
            )
        }
    }
}

@Composable
private fun Overview(
    state: CoinviewViewState,
    onIntent: (CoinviewIntent) -> Unit,
    onSeeActivity: () -> Unit,
    onNavigationEvent: (CoinviewNavigationEvent) -> Unit
) {
    val walletMode by koinInject<WalletModeService>().walletMode.collectAsState(initial = null)
    var highlighted by remember(state.series) { mutableStateOf<HistoricalRate?>(null) }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Column(modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing)) {
                Text(
                    text = highlighted?.let { point ->
                        state.fiat?.let { Money.fromMajor(it, point.rate.toBigDecimal()).toStringWithSymbol() }
                    } ?: state.price.orEmpty(),
                    style = AppTheme.typography.title2,
                    color = AppTheme.colors.title
                )
                val change = state.priceChange
                Text(
                    text = highlighted?.let { dateText(it.timestamp) }
                        ?: change?.let { stringResource(R.string.coinview_price_change_24h, it.formatPercentageWithIndicator) }.orEmpty(),
                    style = AppTheme.typography.paragraph2,
                    color = if (highlighted == null && change != null) change.color else AppTheme.colors.body
                )
            }
        }
        item {
            Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                when (val series = state.series) {
                    DataResource.Loading -> CircularProgressIndicator()
                    is DataResource.Error -> Text(
                        text = stringResource(R.string.coinview_chart_error),
                        style = AppTheme.typography.body1,
                        color = AppTheme.colors.body
                    )
                    is DataResource.Data -> LineChart(
                        modifier = Modifier.fillMaxSize(),
                        entries = series.data.map {
                            ChartEntry(value1 = it.timestamp.toBigDecimal(), value2 = it.rate.toBigDecimal(), origin = it)
                        },
                        lineChartConfig = LineChartConfig(isAnimated = false),
                        onEntryHighlighted = { entry -> highlighted = entry?.origin as? HistoricalRate }
                    )
                }
            }
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                HistoricalTimeSpan.entries.forEach { span ->
                    Text(
                        text = stringResource(span.label()),
                        modifier = Modifier
                            .clip(AppTheme.shapes.large)
                            .background(if (span == state.timeSpan) AppTheme.colors.backgroundSecondary else AppTheme.colors.background)
                            .clickable { onIntent(CoinviewIntent.SelectTimeSpan(span)) }
                            .padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = AppTheme.dimensions.tinySpacing)
                            .testTag("TimeSpan_${span.name}"),
                        style = AppTheme.typography.paragraph2,
                        color = if (span == state.timeSpan) AppTheme.colors.title else AppTheme.colors.body
                    )
                }
            }
        }
        item {
            TableRowHeader(
                title = stringResource(R.string.coinview_accounts),
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
            )
        }
        when (val accounts = state.accounts) {
            DataResource.Loading -> item { CircularProgressIndicator(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) }
            is DataResource.Error -> item {
                Text(
                    text = stringResource(R.string.coinview_accounts_error),
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    style = AppTheme.typography.body1,
                    color = AppTheme.colors.body
                )
            }
            is DataResource.Data -> if (accounts.data.isEmpty()) {
                item {
                    Text(
                        text = stringResource(R.string.coinview_no_accounts, state.asset.displayTicker),
                        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                        style = AppTheme.typography.body1,
                        color = AppTheme.colors.body
                    )
                }
            } else {
                items(accounts.data) { account ->
                    DefaultTableRow(
                        primaryText = account.account.label,
                        secondaryText = listOfNotNull(
                            account.balance?.toStringWithSymbol(),
                            account.fiatBalance?.toStringWithSymbol()
                        ).joinToString(" · "),
                        onClick = { onIntent(CoinviewIntent.SelectAccount(account)) }
                    )
                }
            }
        }
        // The DeFi wallet's loans that borrow or post the asset.
        if (walletMode == WalletMode.NON_CUSTODIAL) {
            item {
                RecentLoans(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    screenName = "MY_LOANS_COINVIEW",
                    currency = state.asset
                )
            }
        }
        // The originate-loan button shows once the asset is known to be borrowed or posted as collateral.
        state.lendingTypes.dataOrNull()?.takeIf { it.isNotEmpty() }?.let { lendingTypes ->
            item {
                OverviewTabFooter {
                    OriginateLoanButton(
                        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                        name = "ORIGINATE_A_LOAN_COINVIEW_CTA",
                        assetTicker = state.asset.displayTicker,
                        lendingTypes = lendingTypes.toImmutableList(),
                        onClick = { onIntent(CoinviewIntent.OriginateLoan) }
                    )
                }(this)
            }
        }
        // The asset's advanced-trading orders show in custodial mode only.
        if (walletMode == WalletMode.CUSTODIAL) {
            item {
                AdvTradingOrders(
                    advTradingOrdersViewModel = koinViewModel(scope = payloadScope, key = "ADV_TRADING_ORDERS_${state.asset.networkTicker}") {
                        parametersOf(state.asset)
                    },
                    orderOnClick = { onNavigationEvent(CoinviewNavigationEvent.AdvTradingOrderDetail(it)) },
                    viewAllOnClick = { onNavigationEvent(CoinviewNavigationEvent.AdvTradingOrders) }
                )
            }
        }
        item {
            TableRowHeader(
                title = stringResource(R.string.coinview_activity),
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                afterTitle = stringResource(R.string.coinview_activity_see_all),
                afterTitleOnClick = onSeeActivity
            )
        }
        state.assetInfo.dataOrNull()?.description?.let { description ->
            item {
                Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                    TableRowHeader(title = stringResource(R.string.coinview_about, state.asset.name))
                    Text(text = description, style = AppTheme.typography.paragraph1, color = AppTheme.colors.title)
                }
            }
        }
    }
}

/** A panel over the foot of the screen, with a close button under its content. */
@Composable
private fun Panel(onClose: () -> Unit, closeButton: Boolean = true, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.title.copy(alpha = 0.3f)).clickable(onClick = onClose),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(AppTheme.shapes.large)
                .background(AppTheme.colors.background)
                .clickable(enabled = false) {}
                .padding(AppTheme.dimensions.standardSpacing)
        ) {
            content()
            if (closeButton) SecondaryButton(
                text = stringResource(R.string.common_close),
                onClick = onClose,
                modifier = Modifier.fillMaxWidth().padding(top = AppTheme.dimensions.smallSpacing)
            )
        }
    }
}

private fun HistoricalTimeSpan.label() = when (this) {
    HistoricalTimeSpan.DAY -> R.string.coinview_span_day
    HistoricalTimeSpan.WEEK -> R.string.coinview_span_week
    HistoricalTimeSpan.MONTH -> R.string.coinview_span_month
    HistoricalTimeSpan.YEAR -> R.string.coinview_span_year
    HistoricalTimeSpan.ALL -> R.string.coinview_span_all
}

private fun dateText(timestamp: Long): String =
    DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.US).withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(timestamp))
