/*
 * Shows one perpetual-futures market: it gets a view model for the given market id, feeds it any
 * candle interval chosen on another screen, and draws the view model's state. Navigation events go
 * out through the caller's lambdas: interval selection, position details by id, and opening a long
 * or short position by trading id. A candle interval picked elsewhere comes back as a string under
 * the "SELECTED_INTERVAL" key of this screen's back stack entry, is parsed, and is sent back to
 * the view model as UpdateCandleInterval. The content shows a header, price, 24-hour change and
 * candle chart with interval tabs, then open positions and four overview rows. The short and long
 * buttons sit under the scrolling list.
 */
package com.blockchain.perps.presentation.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.icons.ArrowDown
import com.blockchain.componentlib.icons.ArrowUp
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.button.Tabs
import com.blockchain.componentlib.tag.button.TagButtonRowStyle
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.dataOrNull
import com.blockchain.image.LogoValue
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.presentation.candlestick.MarketPricesGraph
import com.blockchain.perps.presentation.positions
import com.blockchain.perps.presentation.viewmodel.MarketDetailsIntent
import com.blockchain.perps.presentation.viewmodel.MarketDetailsNavEvent
import com.blockchain.perps.presentation.viewmodel.MarketDetailsViewModel
import com.blockchain.perps.presentation.viewmodel.MarketDetailsViewState
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun MarketDetailsScreen(
    onBackPressed: () -> Unit,
    marketId: String,
    selectInterval: (CandlesInterval?) -> Unit,
    positionDetails: (String) -> Unit,
    openPosition: (PositionSide, String) -> Unit,
) {
    // The view model comes from payloadScope, with marketId passed as its only parameter.
    val viewModel: MarketDetailsViewModel = koinViewModel(
        scope = payloadScope,
        parameters = {
            parametersOf(
                marketId
            )
        }
    )

    val navController = LocalNavControllerProvider.current
    // The entry is read once and kept across recompositions, so it stays the entry that was
    // current when this screen was first composed, even after other destinations are pushed. It is
    // only re-read if the nav controller instance changes.
    val backStackEntry = remember(navController) { navController.currentBackStackEntry }
    // Interval picked on another screen comes back through the saved state handle
    backStackEntry?.let { entry ->
        CollectStateUpdates<String>(entry, "SELECTED_INTERVAL") {
            // A code that fromApiCodeOrNull cannot map gives null, and then no intent is sent, so
            // the current interval stays as it is.
            val interval = CandlesInterval.fromApiCodeOrNull(it)
            interval?.let { viewModel.onIntent(MarketDetailsIntent.UpdateCandleInterval(it)) }
        }
    }

    // SelectInterval is the only nav event handled, and it passes its selectedInterval, which may
    // be null, straight to selectInterval.
    MviScreen(
        viewModel = viewModel,
        onEventReceived = { event ->
            when (event) {
                is MarketDetailsNavEvent.SelectInterval -> selectInterval(event.selectedInterval)
            }
        },
        content = { state: MarketDetailsViewState ->
            MarketDetailsScreenContent(
                state = state,
                onBackPressed = onBackPressed,
                onIntervalClicked = {
                    viewModel.onIntent(MarketDetailsIntent.UiCandleIntervalClicked(it))
                },
                positionDetails = positionDetails,
                openPosition = openPosition
            )
        }
    )
}

@Composable
private fun MarketDetailsScreenContent(
    state: MarketDetailsViewState,
    onBackPressed: () -> Unit,
    onIntervalClicked: (CandlesUiInterval) -> Unit,
    positionDetails: (String) -> Unit,
    openPosition: (PositionSide, String) -> Unit,
) {
    // This is null while the market is loading or has failed. Then the bar has an empty title and
    // no icon, no list is shown, and the buttons below still show but do nothing when tapped.
    val market = state.market.dataOrNull()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = market?.name?.let { "$it-USDC" } ?: "",
            icon = market?.icon?.let { LogoValue.SingleIcon(it).toStackedIcon()
            } ?: StackedIcon.None,
            onBackButtonClick = onBackPressed
        )
        TinySpacer()

        market?.let {
            // weight(1f) gives the list all the height the bar and buttons leave free, so the
            // buttons stay at the bottom however long the list gets.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                    ),
            ) {
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                item { AvailableToTrade() }
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                item {
                    Text(
                        text = it.markPrice.toStringWithSymbol(),
                        style = AppTheme.typography.header2,
                        color = AppColors.title
                    )
                }
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                item {
                    ValueChange.fromValue(it.daily24Change)
                        .let { change ->
                            Text(
                                text = change.formatPercentageWithIndicator,
                                style = AppTheme.typography.paragraph3,
                                color = change.color
                            )
                        }
                }
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                item {
                    // Nothing is drawn for the chart while prices are unloaded, failed or empty,
                    // and the interval tabs are hidden then too.
                    state.prices.dataOrNull()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { prices ->
                            val availableIntervals = state.availableIntervals
                            // first throws NoSuchElementException if no available interval has the
                            // selected interval. So the state must keep selectedInterval matching
                            // one entry of availableIntervals whenever prices are present.
                            val selectedInterval =
                                availableIntervals.first { it.interval == state.selectedInterval }
                            MarketPriceGraphWithIntervals(
                                prices = prices,
                                availableIntervals = availableIntervals,
                                selectedInterval = selectedInterval,
                                onIntervalClicked = onIntervalClicked
                            )
                        }
                }
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                // While positions are not loaded, the whole section is left out. A loaded but
                // empty list shows the NoOpenPositions item instead of a heading.
                state.openPositions.dataOrNull()?.let { openPositions ->
                    if (openPositions.isEmpty()) {
                        item { NoOpenPositions() }
                    } else {
                        item { TitledHeading(label = stringResource(R.string.common_positions)) }
                        positions(openPositions.toImmutableList()) {
                            // A tap on a position row sends only that position's id to the caller.
                            positionDetails(it.id)
                        }
                    }
                }
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                item { TitledHeading(label = stringResource(R.string.funding_rate)) }
                item { Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing)) }
                // Rows come in the declaration order of MarketOverview. Each entry needs its own
                // branch in this when, so a new entry means a new row composable here.
                roundedCornersItems(
                    items = MarketOverview.entries.toList(),
                ) { entry ->
                    when (entry) {
                        MarketOverview.DailyValueChange -> DailyValueChange(it)
                        MarketOverview.DailyVolume -> DailyVolume(it)
                        MarketOverview.OpenInterest -> OpenInterest(it)
                        MarketOverview.FundingRate -> FundingRate(it)
                    }
                }
            }
        }
        // The side comes from the tapped button, and the market's tradingId is sent with it, not
        // the marketId this screen was opened with.
        OpenPositionButtons { side -> market?.let { openPosition(side, it.tradingId) } }
    }
}

@Composable
private fun MarketPriceGraphWithIntervals(
    prices: List<Candle>,
    availableIntervals: Set<CandlesUiInterval>,
    selectedInterval: CandlesUiInterval,
    onIntervalClicked: (CandlesUiInterval) -> Unit
) {
    // The tab order follows the iteration order of the availableIntervals set. Taps are passed up
    // as the tapped CandlesUiInterval and do not change the selection here.
    Tabs(
        modifier = Modifier.fillMaxWidth(),
        tabModifier = Modifier.requiredSizeIn(minWidth = 42.dp),
        style = TagButtonRowStyle.Elevated,
        items = availableIntervals.toImmutableList(),
        selected = selectedInterval,
        onTabSelected = onIntervalClicked
    )
    TinySpacer()
    // The chart only draws when the selected tab has a non-null interval. For a tab whose interval
    // is null, the tabs are shown with no chart below them.
    selectedInterval.interval?.let {
        MarketPricesGraph(
            modifier = Modifier,
            candles = prices.toImmutableList(),
            selectedInterval = it
        )
    }
}

@Composable
private fun OpenPositionButtons(openPosition: (PositionSide) -> Unit) {
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With equal 0.5 weights, the two buttons split the row width evenly, short on the left
        // and long on the right.
        SecondaryButton(
            modifier = Modifier.weight(0.5f),
            text = stringResource(R.string.common_short),
            icon = Icons.ArrowDown,
            onClick = {
                openPosition(PositionSide.SHORT)
            }
        )
        SmallSpacer()
        PrimaryButton(
            modifier = Modifier.weight(0.5f),
            text = stringResource(R.string.common_long),
            icon = Icons.ArrowUp,
            onClick = {
                openPosition(PositionSide.LONG)
            }
        )
    }
}

@Composable
private fun DailyValueChange(market: Market) {
    // Each overview row puts its label at the start, and a weighted spacer pushes the value to the
    // end of the row.
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.standardSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        OverviewKeyText(stringResource(R.string.change_24hr))
        Spacer(modifier = Modifier.weight(1f))
        // This uses the same formatting and colour as the change under the price, so both places
        // always show the same text.
        ValueChange.fromValue(market.daily24Change)
            .let { change ->
                Text(
                    text = change.formatPercentageWithIndicator,
                    style = AppTheme.typography.paragraph3,
                    color = change.color
                )
            }
    }
}

@Composable
private fun DailyVolume(market: Market) {
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.standardSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        OverviewKeyText(stringResource(R.string.volume_24hr))
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = market.dayNotionalVolume.toStringWithSymbol(showSign = true),
            style = AppTheme.typography.paragraph3,
            color = AppColors.title
        )
    }
}

@Composable
private fun OpenInterest(market: Market) {
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.standardSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        OverviewKeyText(stringResource(R.string.open_interest))
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = market.openInterest.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = AppColors.title
        )
    }
}

@Composable
private fun FundingRate(market: Market) {
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.standardSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The value is the raw funding number turned into text by toPercentageString.
        OverviewKeyText(stringResource(R.string.funding_rate))
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = market.funding.toPercentageString(),
            style = AppTheme.typography.paragraph3,
            color = AppColors.title
        )
    }
}

/**
 * The number is not multiplied by 100 before "%" is added, so 0.5 becomes "0.5%", not "50%".
 * Examples: 0.5 has scale 1, which is raised to 2, giving 0.50, then trailing zeros are stripped
 * and it shows "0.5%". 0.123456789 has scale 9, which is capped at 8, giving "0.12345679%". 1.0E-9
 * has scale 10 and rounds to zero at 8 places, so it shows "0%". The sign is kept, so -0.01 shows
 * "-0.01%". Trailing zeros are always stripped, so the lower bound of 2 never adds digits, and
 * only the upper bound of 8 changes the value.
 */
private fun Double.toPercentageString(): String {
    return if (this == 0.0) {
        "0%"
    } else {
        // Keep the value's own precision, bounded to between 2 and 8 decimal places
        val scale = BigDecimal.valueOf(this).scale().coerceIn(2, 8)
        // valueOf goes through the double's shortest decimal string, so 0.1 keeps scale 1 and does
        // not expand into its binary digits.
        BigDecimal.valueOf(this)
            .setScale(scale, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString() + "%"
    }
}

@Composable
private fun OverviewKeyText(title: String) {
    Text(
        text = title,
        color = AppColors.body,
        style = AppTheme.typography.paragraph3
    )
}

@Composable
private fun AvailableToTrade() {
    // The background comes before the padding, so the rounded fill spans the full width and the
    // padding sits inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.backgroundSecondary,
                shape = AppTheme.shapes.large,
            )
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.available_to_trade_lowercase),
            color = AppColors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = Money.zero(FiatCurrency.Dollars).toStringWithSymbol(),
            color = AppColors.muted,
            style = AppTheme.typography.paragraph3
        )
        StandardSpacer()
        Image(Icons.Plus.withTint(AppColors.title))
    }
}
