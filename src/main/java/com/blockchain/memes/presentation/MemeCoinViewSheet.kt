/*
 * Shows a bottom sheet for one meme coin, looked up by its network ticker. The entry composable
 * resolves the asset, gets a view model in payloadScope and asks it to load data. It then passes
 * navigation events from the view model to the buy and swap callbacks, but only while the screen
 * is at least STARTED. The collected state goes to the stateless CoinView, which draws the header,
 * risk disclaimer, a small rate chart beside the price figures, a details card or a shimmer while
 * loading, and the trade buttons. Button taps return to the view model as intents; any resulting
 * navigation comes back through the event flow, not straight from the tap.
 */
package com.blockchain.memes.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.charts.linechart.ChartEntry
import com.blockchain.charts.linechart.LineChart
import com.blockchain.charts.linechart.LineChartConfig
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coinview.CoinviewQuickAction
import com.blockchain.coinview.MiniCoinViewQuickAction
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.icons.Swap
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.core.asset.domain.DetailedAssetInformation
import com.blockchain.core.price.HistoricalRate
import com.blockchain.core.price.Prices24HrWithDelta
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.accountactions.swapActionName
import com.blockchain.finproms.composables.RiskDisclaimerHeaderCard
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.FormatPrecision
import info.blockchain.balance.Money
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point that ties the sheet to its view model; close and learnMoreClicked are passed
 * straight to the layout, while startBuy and startSwap are reached only through navigation events.
 */
@Composable
@Suppress("LongMethod")
fun MemeCoinViewSheet(
    close: () -> Unit,
    startBuy: (AssetInfo) -> Unit,
    startSwap: (CryptoAccount) -> Unit,
    ticker: String,
    learnMoreClicked: (AssetInfo) -> Unit
) {

    val assetCatalogue = koinInject<AssetCatalogue>()

    // The asset found here is the only parameter given to the view model, so it fixes which coin
    // the sheet loads.
    val asset = assetCatalogue.assetInfoFromNetworkTicker(ticker)
    val featureNavigation = LocalBlockchainFeatureNavigation.current
    // Resolved inside payloadScope, so the view model comes from that scope's definitions rather
    // than the global one.
    val viewModel = koinViewModel<MemeCoinViewViewModel>(scope = payloadScope) { parametersOf(asset) }

    val state by viewModel.viewState.collectAsStateLifecycleAware()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the wrapped flow is built again only when one
    // of them changes, not on every recomposition. flowWithLifecycle collects only while the
    // lifecycle is at least STARTED, stops when it drops below and restarts when it returns.
    val navigationEvent = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on the view model, so this runs once per view model instance rather than on every
    // recomposition.
    LaunchedEffect(viewModel) {
        // Must come before the collect call, because collectLatest suspends for as long as the
        // flow is active and code placed after it would not run.
        viewModel.onIntent(MemeCoinViewIntent.LoadData)
        // collectLatest cancels a handler that is still running when a newer event arrives, so
        // only the latest navigation event is fully handled.
        navigationEvent.collectLatest { navEvent ->
            handleMemeCoinViewNavEvent(
                event = navEvent,
                startSwap = startSwap,
                featureNavigation = featureNavigation,
                startBuy = startBuy,
            )
        }
    }

    // The callback is remembered per view model so the lambda stays the same object across
    // recompositions and the children are not recomposed just for it.
    CoinView(
        close = close,
        learnMoreClicked = learnMoreClicked,
        assetInfo = state.assetInfo,
        loading = state.isLoading(),
        prices24HrWithDelta = state.prices24HrWithDelta,
        historicRateList = state.historicRateList,
        assetDetails = state.assetDetails,
        quickActions = state.quickActions,
        onQuickAction = remember(viewModel) {
            { viewModel.onIntent(MemeCoinViewIntent.QuickActionSelected(it)) }
        }
    )
}

/**
 * Stateless layout: every value arrives as a parameter, so any state change is made in the view
 * model.
 */
@Composable
private fun CoinView(
    close: () -> Unit = {},
    learnMoreClicked: (AssetInfo) -> Unit,
    assetInfo: AssetInfo,
    loading: Boolean,
    prices24HrWithDelta: DataResource<Prices24HrWithDelta>,
    historicRateList: DataResource<List<HistoricalRate>>,
    assetDetails: DataResource<DetailedAssetInformation>,
    quickActions: List<MiniCoinViewQuickAction>,
    onQuickAction: (MiniCoinViewQuickAction) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(AppColors.background)
    ) {
        SheetHeader(
            stackedIcon = StackedIcon.SingleIcon(
                ImageResource.Remote(
                    url = assetInfo.logo
                )
            ),
            title = assetInfo.name,
            onClosePress = close
        )

        RiskDisclaimerHeaderCard(
            modifier = Modifier.padding(bottom = AppTheme.dimensions.verySmallSpacing)
        )

        // IntrinsicSize.Min fixes the row height from its children's intrinsic sizes, which gives
        // PriceData's fillMaxHeight and SpaceBetween a bounded height to spread its three lines
        // over.
        Row(
            modifier = Modifier
                .padding(
                    top = AppTheme.dimensions.smallestSpacing,
                    bottom = AppTheme.dimensions.standardSpacing,
                )
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HistoricRatesChart(historicRateList)

            // The price column appears only once price data exists; while loading or on error, the
            // chart stands alone.
            prices24HrWithDelta.dataOrNull()?.let {
                PriceData(it)
            }
        }

        // The whole details card is replaced by a shimmer while the state reports loading,
        // whatever the individual resources hold.
        if (loading) {
            ShimmerLoadingCard()
        } else {
            // Market cap follows the state of the price resource
            val marketCapResource = when (prices24HrWithDelta) {
                // Example: Data holding a price bundle whose marketCap is m becomes Data(m).
                // Because m may be null, AssetDetails can still leave out the market cap row.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(prices24HrWithDelta.error)
                is DataResource.Data -> DataResource.Data(prices24HrWithDelta.data.marketCap)
            }

            AssetDetails(
                onLearnMore = { learnMoreClicked(assetInfo) },
                assetDetails,
                marketCapResource
            )
        }
        // The gap is added only when buttons will follow, so an empty action list leaves no blank
        // space.
        if (quickActions.isNotEmpty()) {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
        }
        MemesTradeActions(
            list = quickActions,
            onClick = onQuickAction,
        )
        StandardSpacer()
    }
}

/**
 * Lays the actions out in one row. Each button takes weight 1f, so all buttons share the width
 * equally whatever their labels.
 */
@Composable
private fun MemesTradeActions(
    list: List<MiniCoinViewQuickAction>,
    onClick: (MiniCoinViewQuickAction) -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Tapping a button passes its own action object back, which CoinView forwards to the view
        // model.
        list.forEachIndexed { index, item ->
            when (item) {
                is CoinviewQuickAction.Swap -> {
                    SecondaryButton(
                        text = swapActionName(),
                        icon = Icons.Swap.withTint(AppColors.backgroundSecondary),
                        modifier = Modifier.weight(1f),
                        testTag = "SWAP",
                        onClick = { onClick(item) }
                    )
                }

                is CoinviewQuickAction.Buy -> {
                    PrimaryButton(
                        text = stringResource(R.string.common_buy),
                        icon = Icons.Plus.withTint(AppColors.backgroundSecondary),
                        modifier = Modifier.weight(1f),
                        testTag = "BUY",
                        onClick = { onClick(item) }
                    )
                }
            }
            // Spacers go only between buttons. With two actions, a spacer follows index 0 but not
            // index 1.
            val isLast = index == list.size - 1
            if (!isLast) {
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            }
        }
    }
}

/**
 * Card of optional statistics: the rank and market cap rows appear only when their values exist,
 * while the divider and the learn-more row are always shown.
 */
@Composable
private fun AssetDetails(
    onLearnMore: () -> Unit,
    details: DataResource<DetailedAssetInformation>,
    marketCap: DataResource<Money?>,
) {
    Card(
        modifier = Modifier
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
            )
            .fillMaxWidth(),
        shape = AppTheme.shapes.large,
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.backgroundSecondary
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp
        )
    ) {
        Column {
            // Each step of the chain may be absent, so missing stats or a missing rank drops the
            // row instead of failing.
            details.dataOrNull()?.stats?.marketCapRank?.let {
                MarketCapRanking(it)
            }

            // The row is left out unless the resource is Data and its money value is not null.
            marketCap.dataOrNull()?.let { MarketCap(it) }

            HorizontalDivider(color = AppColors.background)

            LearnMore(onLearnMore)
        }
    }
}

@Composable
private fun LearnMore(onLearnMore: () -> Unit) {
    // The test tag lets UI tests find this row.
    TableRow(
        modifier = Modifier.testTag("SEE_MORE_DETAILS"),
        content = {
            SimpleText(
                text = stringResource(R.string.learn_more),
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start,
            )
        },
        onClick = onLearnMore,
    )
}

/**
 * Label on the left; the weighted spacer pushes the value to the far end of the row.
 */
@Composable
private fun MarketCap(marketCap: Money) {
    TableRow(
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SimpleText(
                    text = stringResource(R.string.market_cap),
                    style = ComposeTypographies.Paragraph3,
                    color = ComposeColors.Title,
                    gravity = ComposeGravities.Start,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            SimpleText(
                text = marketCap.toStringWithSymbol(includeSymbol = true),
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.End,
            )
        }
    )
}

/**
 * The rank is shown with a hash prefix, so 12 shows as "#12".
 */
@Composable
private fun MarketCapRanking(rank: Int) {
    TableRow(
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SimpleText(
                    text = stringResource(R.string.market_cap_rank),
                    style = ComposeTypographies.Paragraph3,
                    color = ComposeColors.Title,
                    gravity = ComposeGravities.Start,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            SimpleText(
                text = "#$rank",
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.End,
            )
        }
    )
}

@Composable
private fun PriceData(delta: Prices24HrWithDelta) {
    // Remembered per delta, so the indicator, colour and short percentage are worked out again
    // only when the price bundle changes.
    val valueChange = remember(delta) { ValueChange.fromValue(delta.delta24h) }
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.common_price),
            color = AppColors.title,
            style = AppTheme.typography.body3
        )
        // When no current price is known, the line is left empty rather than hidden, so the column
        // keeps its three slots.
        Text(
            text = delta.currentRate.price?.toStringWithSymbol(precision = FormatPrecision.Full) ?: "",
            color = AppColors.title,
            style = AppTheme.typography.title1
        )
        // Builds "<indicator> <absolute change>  (<short percentage>)"; a missing absolute change
        // becomes the empty-value string and the percentage part still shows.
        Text(
            text = valueChange.indicator + " " +
                (
                    delta.absRatesDiff?.toStringWithSymbol(precision = FormatPrecision.Full)
                        ?: stringResource(R.string.empty_value)
                    ) +
                "  (${valueChange.shortPercentage})",
            color = valueChange.color,
            style = AppTheme.typography.paragraph3
        )
    }
}

/**
 * The box has a fixed size and is drawn even with no data, so the price column keeps its position
 * while rates load or after an error.
 */
@Composable
private fun HistoricRatesChart(historicRateList: DataResource<List<HistoricalRate>>) {
    // Kept as a value so the same fixed size can be given to both the box and the chart.
    val chartModifier = Modifier
        .size(
            width = 135.dp,
            height = 80.dp
        )
    Box(
        modifier = chartModifier
            .padding(horizontal = AppTheme.dimensions.smallSpacing),
        contentAlignment = Alignment.TopStart,
    ) {
        // A chart is drawn only for Data; Loading and Error leave the box empty.
        historicRateList.dataOrNull()?.let { list ->
            // The chart takes the fixed size only, without the box padding
            ContentChart(
                modifier = chartModifier,
                historicalRateList = list.toImmutableList()
            )
        }
    }
}

/**
 * Plots time on one axis and rate on the other, and keeps each source rate as the entry's origin.
 */
@Composable
private fun ContentChart(
    modifier: Modifier = Modifier,
    historicalRateList: ImmutableList<HistoricalRate>
) {
    // Each historical rate becomes one entry, taking its timestamp as the first value and its rate
    // as the second, both converted to BigDecimal.
    val entries = historicalRateList.map { rate ->
        ChartEntry(
            value1 = rate.timestamp.toBigDecimal(),
            value2 = rate.rate.toBigDecimal(),
            origin = rate
        )
    }
    // With animation off and no top or bottom padding, the line uses the chart's full height as
    // soon as it is drawn.
    LineChart(
        modifier = modifier,
        entries = entries,
        lineChartConfig = LineChartConfig(
            isAnimated = false,
            lineWidth = 1f,
            topPadding = 0f,
            bottomPadding = 0f
        ),
    )
}
