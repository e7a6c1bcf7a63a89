/*
 * Renders the detail page for one prediction event, along with the Event and Market helpers that
 * decide what that page shows. Eventview gets a view model keyed by the event id. It reports
 * screen and per-market visibility to that view model, turns outcome taps into intents, and passes
 * navigation events to a handler only while the lifecycle is at least started. EventviewScreen
 * draws a navigation bar above a lazy list. Once the event has data, eventContent fills the list
 * in a fixed order: title, chance, chart, outcomes chosen by variant, stats, expandable texts,
 * disclaimer and provider credit. The show-resolved toggle lives only in the screen's remembered
 * state, while the preparing outcome and featured index come from the view model state.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.expandables.ExpandableItem
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.ChevronUp
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.markets.presentation.intro.MarketDisclaimerText
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.providers.PredictionsProvider
import com.blockchain.predictions.domain.providers.ProvidersService
import org.koin.compose.koinInject
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.presentation.components.EventImage
import com.blockchain.predictions.presentation.components.OutcomePill
import com.blockchain.stringResources.R
import com.blockchain.utils.toFormattedDateTime

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

import java.math.BigDecimal
import java.util.Date

import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry composable that keeps no state of its own; it only wires view model output and intents to
 * the stateless EventviewScreen.
 */
@Composable
fun Eventview(
    eventId: String,
    onBackClicked: () -> Unit,
    onBuyOutcome: (marketId: String, outcomeId: String) -> Unit,
) {
    // Resolved in payloadScope with eventId as its parameter.
    val viewModel: EventviewViewModel = koinViewModel(key = eventId, scope = payloadScope) {
        // The same eventId is both the view model key and its constructor parameter, so each event
        // id gets its own instance instead of sharing one built for another event.
        parametersOf(eventId)
    }
    // Keyed on Unit, so it runs once per entry into composition: true is reported on entry and
    // false when the composable leaves, however many recompositions happen in between.
    DisposableEffect(Unit) {
        viewModel.onScreenVisibilityChanged(true)
        onDispose { viewModel.onScreenVisibilityChanged(false) }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-bound wrapper is built once per flow and owner rather than on
    // every recomposition; flowWithLifecycle stops collecting below STARTED, so navigation events
    // are not handled while the screen is in the background.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        // collectLatest cancels the handling of an earlier event if a newer one arrives before
        // that handling finishes.
        navEventsFlowLifecycleAware.collectLatest { event ->
            handleEventviewMviScreenNavEvent(event, onBuyOutcome)
        }
    }
    // Read through a delegate, so each new view state recomposes EventviewScreen with the latest
    // values.
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    EventviewScreen(
        state = state,
        onBackClicked = onBackClicked,
        onOutcomeClicked = { marketId, outcomeId ->
            viewModel.onIntent(
                EventviewIntent.OutcomeClicked(
                    marketId,
                    outcomeId
                )
            )
        },
        onMarketVisibilityChanged = viewModel::onMarketVisibilityChanged
    )
}

/**
 * Stateless apart from the show-resolved toggle; the default no-op callbacks let callers that need
 * no interaction leave them out.
 */
@Composable
private fun EventviewScreen(
    state: EventviewViewState,
    onBackClicked: () -> Unit,
    onOutcomeClicked: (String, String) -> Unit = { _, _ -> },
    onMarketVisibilityChanged: (String, Boolean) -> Unit = { _, _ -> },
) {
    // Plain remember, not saved state, so the toggle starts hidden again whenever the screen
    // re-enters composition; it is UI-only and never reaches the view model.
    val showResolved = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = "",
            onBackButtonClick = onBackClicked
        )

        // weight(1f) gives the list all the height left below the navigation bar, so the content
        // scrolls instead of being pushed off screen.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        ) {
            // Loading and Error add no items, so in those states only the navigation bar and
            // background are visible.
            when (val event = state.event) {
                is DataResource.Loading -> {}

                is DataResource.Error -> {}

                is DataResource.Data -> eventContent(
                    event = event.data,
                    featuredOutcomeIndex = state.featuredOutcomeIndex,
                    showResolved = showResolved.value,
                    disclaimerMessage = state.disclaimerMessage,
                    preparingOutcome = state.preparingOutcome,
                    onShowResolvedClicked = { showResolved.value = !showResolved.value },
                    onOutcomeClicked = onOutcomeClicked,
                    onMarketVisibilityChanged = onMarketVisibilityChanged,
                    openUri = uriHandler::openUri
                )
            }
        }
    }
}

/**
 * One row under the chart, with the abbreviated 24-hour volume on the left and the end date on the
 * right, or an em dash when the event has no end date.
 */
@Composable
private fun ChartSummary(event: Event) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(
                id = R.string.predictions_volume_short,
                event.volume24hr.toStringWithSymbol(abbreviate = true)
            ),
            color = AppColors.title,
            style = AppTheme.typography.caption2
        )
        Text(
            text = event.endDate?.toFormattedDateTime() ?: "—",
            color = AppColors.body,
            style = AppTheme.typography.caption2
        )
    }
}

@Composable
private fun EventTitle(
    event: Event,
    modifier: Modifier = Modifier,
) {
    // The title gets weight(1f), so it wraps in the space left after the optional image instead of
    // pushing the image out of the row.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            AppTheme.dimensions.smallSpacing
        ),
        verticalAlignment = Alignment.Top,
    ) {
        // Events without an image show only the title, which then spans the whole row.
        event.image?.let { EventImage(url = it) }
        Text(
            text = event.displayTitle,
            style = AppTheme.typography.lead4,
            color = AppColors.title,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Shows every outcome of a single market as pills side by side in one row.
 */
@Composable
private fun UnimarketOutcomes(
    market: Market,
    onOutcomeClicked: (marketId: String, outcomeId: String) -> Unit,
    modifier: Modifier = Modifier,
    preparingOutcome: PreparingOutcome? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            AppTheme.dimensions.smallSpacing
        ),
        verticalAlignment = Alignment.Top
    ) {
        // Each pill gets weight(1f), so two outcomes split the row in halves and three in thirds.
        // The spinner shows only on the pill whose market id and outcome id both match the
        // preparing outcome; the market check matters because outcome ids, such as the ones
        // previewOutcome builds, repeat across markets.
        market.outcomes.forEach { outcome ->
            OutcomePill(
                modifier = Modifier.weight(1f),
                outcome = outcome,
                onClickLabel = "OUTCOME_SELECTED",
                loading = preparingOutcome?.marketId == market.id &&
                    preparingOutcome.outcomeId == outcome.id,
                onClick = { onOutcomeClicked(market.id, outcome.id) }
            )
        }
    }
}

/**
 * Adds the event's list items. The order of calls here is the on-screen order, and each optional
 * section adds no item at all when its data is absent.
 */
fun LazyListScope.eventContent(
    event: Event,
    featuredOutcomeIndex: Int,
    showResolved: Boolean,
    disclaimerMessage: String?,
    preparingOutcome: PreparingOutcome?,
    onShowResolvedClicked: () -> Unit,
    onOutcomeClicked: (String, String) -> Unit,
    onMarketVisibilityChanged: (String, Boolean) -> Unit,
    openUri: (String) -> Unit,
) {
    // The top spacer sits inside the title item, so the gap scrolls and recycles with the title.
    item {
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        EventTitle(event)
    }

    // Only Unimarket events give a value; for the Unimarket preview at index 0 this item shows the
    // "6%" of its first outcome.
    event.percentChance(featuredOutcomeIndex)?.let {
        item {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                text = stringResource(R.string.predictions_percent_chance, it),
                color = AppColors.title,
                style = AppTheme.typography.paragraph4,
            )
        }
    }

    // The chart item is skipped when no market qualifies, as in the resolved-only preview, where
    // every market has showInChart false.
    event.chartMarkets(featuredOutcomeIndex)
        .takeIf { it.isNotEmpty() }
        ?.let {
            // The chart and its summary row share one item, so they always scroll and recycle
            // together.
            item {
                Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
                EventChart(markets = it)
                Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                ChartSummary(event)
            }
        }

    when (event.variant) {
        // Single-market variants show only the first unresolved market; if every market is
        // resolved, this branch adds nothing and the page has no outcome section.
        EventVariant.Unimarket, EventVariant.SingleMoneyline -> event.unresolvedMarkets.firstOrNull()?.let { market ->
            item {
                // Called inside the item, so the market counts as visible only while the lazy list
                // has this item composed, which follows scrolling.
                ReportMarketVisibility(market.conditionId, onMarketVisibilityChanged)
                Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
                UnimarketOutcomes(
                    market = market,
                    onOutcomeClicked = onOutcomeClicked,
                    preparingOutcome = preparingOutcome
                )
            }
        }

        // Multi-market variants get a header, followed either by every resolved market or by the
        // unresolved ones plus a collapsible resolved group.
        EventVariant.Multimarket, EventVariant.Moneyline -> {
            item {
                Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
                TableRowHeader(
                    title = if (event.variant == EventVariant.Moneyline) {
                        stringResource(R.string.predictions_moneyline)
                    } else {
                        stringResource(R.string.predictions_outcomes)
                    }
                )
            }

            // With nothing unresolved, there is nothing to hide the resolved markets behind, so
            // they are listed directly and no toggle is shown.
            if (event.unresolvedMarkets.isEmpty()) {
                // Market ids are the lazy keys and must be unique within the list, because
                // LazyColumn throws on a duplicate key.
                items(event.resolvedMarkets, key = { it.id }) { market ->
                    OutcomeResolvedCard(
                        market = market,
                        modifier = Modifier
                            .padding(bottom = AppTheme.dimensions.smallSpacing)
                    )
                }
            } else {
                // Each unresolved card reports its conditionId as visible while composed, the same
                // way the single-market branch does.
                items(event.unresolvedMarkets, key = { it.id }) { market ->
                    ReportMarketVisibility(market.conditionId, onMarketVisibilityChanged)
                    // selectedOutcome is non-null only for the card whose market the preparing
                    // outcome belongs to; every other card receives null.
                    OutcomeUnresolvedCard(
                        market = market,
                        index = featuredOutcomeIndex,
                        modifier = Modifier
                            .padding(bottom = AppTheme.dimensions.smallSpacing),
                        selectedOutcome = preparingOutcome?.takeIf { it.marketId == market.id },
                        onOutcomeSelected = onOutcomeClicked
                    )
                }
                // The toggle and the resolved group appear only when unresolved and resolved
                // markets both exist.
                if (event.resolvedMarkets.isNotEmpty()) {
                    item {
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                        val visibilityToggleText = if (showResolved) {
                            stringResource(R.string.predictions_hide_resolved)
                        } else {
                            stringResource(R.string.predictions_show_resolved)
                        }
                        // The title and the trailing chevron call the same toggle, so tapping
                        // either flips it; the chevron points up while the group is open.
                        TableRowHeader(
                            title = visibilityToggleText,
                            titleColor = AppColors.body,
                            onClick = onShowResolvedClicked,
                            afterTitle = (if (showResolved) Icons.ChevronUp else Icons.ChevronDown)
                                .withTint(
                                    AppColors.body
                                ),
                            afterTitleClick = onShowResolvedClicked
                        )
                    }
                    // All resolved markets form one lazy item wrapped in AnimatedVisibility, so
                    // they expand and collapse as a single block rather than as separate rows;
                    // while hidden, the item stays in the list but draws no content.
                    item {
                        AnimatedVisibility(
                            visible = showResolved,
                            enter = expandVertically() + fadeIn(),
                            exit = shrinkVertically() + fadeOut()
                        ) {
                            Column {
                                // A plain forEach in a Column composes every resolved card at once
                                // when the group is shown, unlike the keyed lazy items above.
                                event.resolvedMarkets.forEach { market ->
                                    OutcomeResolvedCard(
                                        market = market,
                                        modifier = Modifier
                                            .padding(bottom = AppTheme.dimensions.smallSpacing)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Stats are always added, whatever the variant.
    item {
        Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
        EventStats(event = event)
    }
    // description goes under the rules heading and context under the market-context heading; each
    // is skipped when null.
    event.description?.let {
        item {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
            EventExpandableSection(
                stringResource(R.string.predictions_rules),
                it
            )
        }
    }
    event.context?.let {
        item {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
            EventExpandableSection(
                stringResource(R.string.predictions_market_context),
                it
            )
        }
    }
    // A null or blank disclaimer adds no item; links inside it open through the URI handler passed
    // down from EventviewScreen.
    disclaimerMessage?.takeIf { it.isNotBlank() }?.let { message ->
        item {
            LargeSpacer()
            MarketDisclaimerText(
                text = message,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption2,
                color = AppColors.body,
                onLinkClick = openUri
            )
        }
    }
    // The provider credit is always added as the last item.
    item {
        EventPoweredBy()
    }
}

// Reports the market as visible while this composable stays in composition.
@Composable
private fun ReportMarketVisibility(
    conditionId: String?,
    onMarketVisibilityChanged: (String, Boolean) -> Unit,
) {
    // A null conditionId reports nothing, so markets without one are never marked visible or
    // hidden.
    if (conditionId == null) return

    // Keyed on conditionId: if this slot is reused for another market, the old id is reported
    // false before the new id is reported true.
    DisposableEffect(conditionId) {
        onMarketVisibilityChanged(conditionId, true)
        onDispose { onMarketVisibilityChanged(conditionId, false) }
    }
}

/**
 * A heading above an expandable block of plain text.
 */
@Composable
private fun EventExpandableSection(
    title: String,
    description: String,
) {
    TableRowHeader(title = title)
    // Text longer than six lines is cut short, and the read-more and read-less buttons switch
    // between the short and full views.
    ExpandableItem(
        text = buildAnnotatedString {
            append(description)
        },
        numLinesVisible = 6,
        textButtonToExpand = stringResource(R.string.read_more),
        textButtonToCollapse = stringResource(R.string.read_less)
    )
}

/**
 * Unlike ChartSummary, the volume here is not abbreviated; a missing start or end date shows an em
 * dash.
 */
@Composable
private fun EventStats(event: Event) {
    TableRowHeader(title = stringResource(R.string.stats))
    GroupedItemsContainer {
        KeyValueTableRow(
            key = stringResource(R.string.predictions_stats_volume),
            value = event.volume24hr.toStringWithSymbol(),
        )
        KeyValueTableRow(
            key = stringResource(R.string.predictions_stats_created),
            value = event.startDate?.toFormattedDateTime() ?: "—",
        )
        KeyValueTableRow(
            key = stringResource(R.string.predictions_stats_end_date),
            value = event.endDate?.toFormattedDateTime() ?: "—",
        )
    }
}

/**
 * Single-market variants use their market's question as the heading, and multi-market variants use
 * the event title.
 */
val Event.displayTitle: String
    get() = when (variant) {
        // Falls back to the event title when there is no unresolved market, for example a
        // single-market event that has already resolved.
        EventVariant.Unimarket, EventVariant.SingleMoneyline -> unresolvedMarkets.firstOrNull()?.question ?: title
        EventVariant.Multimarket, EventVariant.Moneyline -> title
    }

/**
 * Returns the featured outcome's impliedProbability string unchanged; nothing is computed here.
 */
fun Event.percentChance(featuredOutcomeIndex: Int): String? {
    return when (variant) {
        EventVariant.Unimarket -> unresolvedMarkets.firstOrNull()
            ?.featuredOutcome(featuredOutcomeIndex)
            ?.impliedProbability

        // Every other variant returns null, so eventContent adds no chance line for it.
        EventVariant.SingleMoneyline, EventVariant.Multimarket, EventVariant.Moneyline -> null
    }
}

/**
 * Builds the lines for EventChart: one per market for most variants and one per outcome for
 * SingleMoneyline.
 */
fun Event.chartMarkets(featuredOutcomeIndex: Int): List<EventChartMarket> {
    return when (variant) {
        EventVariant.Unimarket, EventVariant.Multimarket, EventVariant.Moneyline -> {
            // Only markets with showInChart and a non-null conditionId are kept, and the local
            // eventId holds that conditionId. For the Multimarket preview this keeps the two
            // unresolved markets with values "16%" and "15%" and drops the third, whose
            // showInChart is false.
            markets.filter(Market::showInChart).mapNotNull { market ->
                val eventId = market.conditionId ?: return@mapNotNull null
                // name prefers the market title and falls back to its question; isLive is true
                // only for Unresolved markets.
                EventChartMarket(
                    conditionId = eventId,
                    name = market.title ?: market.question,
                    value = market.featuredOutcome(featuredOutcomeIndex)?.impliedProbability,
                    isLive = market.resolutionStatus == ResolutionStatus.Unresolved,
                    chartColor = market.chartColor,
                )
            }
        }

        // SingleMoneyline charts the outcomes of one market: the first unresolved one, or else the
        // first market of any status. No markets, or a null conditionId, give an empty list and
        // therefore no chart.
        EventVariant.SingleMoneyline -> {
            val market = unresolvedMarkets.firstOrNull() ?: markets.firstOrNull() ?: return emptyList()
            val eventId = market.conditionId ?: return emptyList()
            val isActive = market.resolutionStatus == ResolutionStatus.Unresolved
            // Every line shares the market's conditionId, so outcomeId is what tells them apart;
            // the colours, including the dark one, come from each outcome rather than from the
            // market.
            market.outcomes.map { outcome ->
                EventChartMarket(
                    conditionId = eventId,
                    name = outcome.name,
                    value = outcome.impliedProbability,
                    isLive = isActive,
                    chartColor = outcome.buttonColor,
                    chartColorDark = outcome.buttonColorDark,
                    outcomeId = outcome.id,
                )
            }
        }
    }
}

/**
 * Falls back to the first outcome when the index is out of range, so index 5 on a two-outcome
 * market picks the first; the result is null only when outcomes is empty.
 */
fun Market.featuredOutcome(featuredOutcomeIndex: Int): MarketOutcome? =
    outcomes.getOrNull(featuredOutcomeIndex) ?: outcomes.firstOrNull()

/**
 * Fixed index 0 with no disclaimer and no preparing outcome, so the previews differ only in the
 * event resource.
 */
fun previewViewState(
    event: DataResource<Event>,
) = EventviewViewState(
    event = event,
    featuredOutcomeIndex = 0,
    disclaimerMessage = null,
    preparingOutcome = null,
)

/**
 * The Loading and Error previews show only the navigation bar, because those states add no list
 * items.
 */
@Preview
@Composable
private fun PreviewEventviewLoading() {
    EventviewScreen(
        state = previewViewState(DataResource.Loading),
        onBackClicked = {},
        onOutcomeClicked = { _, _ -> },
        onMarketVisibilityChanged = { _, _ -> }
    )
}

@Preview
@Composable
private fun PreviewEventviewError() {
    EventviewScreen(
        state = previewViewState(DataResource.Error(Exception(""))),
        onBackClicked = {},
        onOutcomeClicked = { _, _ -> },
        onMarketVisibilityChanged = { _, _ -> }
    )
}

@Preview
@Composable
private fun PreviewEventviewUnimarket() {
    EventviewScreen(
        state = previewViewState(DataResource.Data(previewUnimarketEvent)),
        onBackClicked = {},
        onOutcomeClicked = { _, _ -> },
        onMarketVisibilityChanged = { _, _ -> }
    )
}

@Preview
@Composable
private fun PreviewEventviewMultimarket() {
    EventviewScreen(
        state = previewViewState(DataResource.Data(previewMultimarketEvent)),
        onBackClicked = {},
        onOutcomeClicked = { _, _ -> },
        onMarketVisibilityChanged = { _, _ -> }
    )
}

/**
 * Covers the branch where every market is resolved: the resolved cards are listed directly with no
 * toggle, and no chart or text sections appear.
 */
@Preview
@Composable
private fun PreviewEventviewResolvedOnly() {
    EventviewScreen(
        state = previewViewState(DataResource.Data(previewResolvedOnlyEvent)),
        onBackClicked = {},
        onOutcomeClicked = { _, _ -> },
        onMarketVisibilityChanged = { _, _ -> }
    )
}

/**
 * The outcome name doubles as its id, so ids such as "Yes" repeat across markets in the sample
 * events; impliedProbabilityColor is always null.
 */
fun previewOutcome(
    name: String,
    impliedProbability: String,
    buttonColor: String? = null,
    buttonColorDark: String? = null,
) = MarketOutcome(
    id = name,
    name = name,
    impliedProbability = impliedProbability,
    buttonColor = buttonColor,
    buttonColorDark = buttonColorDark,
    impliedProbabilityColor = null,
)

/**
 * One unresolved, charted market with two outcomes, so the page shows a chance line, a one-line
 * chart, two pills and both text sections.
 */
val previewUnimarketEvent = Event(
    id = "1",
    title = "Will Trump acquire Greenland before 2027?",
    image = null,
    startDate = Date(1756483200000L),
    endDate = Date(1768752000000L),
    volume24hr = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("34067742")),
    description = "Trader pricing reflects deep skepticism toward US acquisition of Greenland before 2027, with strong diplomatic resistance, sovereignty barriers, and a narrow remaining timeline explaining the consensus against it.",
    context = "This market will resolve to \"Yes\" if the United States officially announces that Greenland will come under US sovereignty by December 31 2026, 11:59 PM ET. Otherwise it resolves to \"No\". Sovereignty is defined as the transfer of the majority of the territory of Greenland to the United States.",
    markets = listOf(
        Market(
            id = "m1",
            conditionId = "c1",
            title = null,
            image = null,
            question = "Will Trump acquire Greenland before 2027?",
            outcomes = listOf(
                previewOutcome("Yes", "6%", "#1A9C6E"),
                previewOutcome("No", "94%", "#E0392B"),
            ),
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("34067742")),
            resolutionStatus = ResolutionStatus.Unresolved,
            showInChart = true,
        ),
    ),
    variant = EventVariant.Unimarket,
)

/**
 * Two unresolved, charted markets and one resolved, uncharted market, so the chart has two lines
 * and the resolved card sits behind the toggle.
 */
val previewMultimarketEvent = Event(
    id = "2",
    title = "World Cup Winner",
    image = null,
    startDate = Date(1756483200000L),
    endDate = Date(1768752000000L),
    volume24hr = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("3114893915")),
    description = "Spain holds a narrow edge in the 2026 FIFA World Cup winner market thanks to their Euro 2024 triumph and deep squad, while France and England remain close contenders.",
    context = "This market will resolve to \"Yes\" for the national team that wins the 2026 FIFA World Cup final, as confirmed by official FIFA results. All other outcomes resolve to \"No\".",
    markets = listOf(
        Market(
            id = "m1",
            conditionId = "c1",
            title = null,
            image = null,
            question = "Spain",
            outcomes = listOf(
                previewOutcome("Yes", "16%", "#1A9C6E"),
                previewOutcome("No", "84%", "#E0392B"),
            ),
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("512000000")),
            resolutionStatus = ResolutionStatus.Unresolved,
            showInChart = true,
            chartColor = "#C82D2D",
        ),
        Market(
            id = "m2",
            conditionId = "c2",
            title = null,
            image = null,
            question = "France",
            outcomes = listOf(
                previewOutcome("Yes", "15%", "#1A9C6E"),
                previewOutcome("No", "85%", "#E0392B"),
            ),
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("489000000")),
            resolutionStatus = ResolutionStatus.Unresolved,
            showInChart = true,
            chartColor = "#2D6FC8",
        ),
        Market(
            id = "m3",
            conditionId = "c3",
            title = null,
            image = null,
            question = "Germany",
            outcomes = listOf(
                previewOutcome("Yes", "0%", "#1A9C6E"),
                previewOutcome("No", "100%", "#E0392B"),
            ),
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("233000000")),
            resolutionStatus = ResolutionStatus.Resolved,
            showInChart = false,
        ),
    ),
    variant = EventVariant.Multimarket,
)

/**
 * Every market is resolved and neither text is set; the outcome colours here are given only as
 * dark variants.
 */
val previewResolvedOnlyEvent = Event(
    id = "3",
    title = "Claude Fable 5 restored for US customers by…?",
    image = null,
    startDate = Date(1756483200000L),
    endDate = Date(1768752000000L),
    volume24hr = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("38000000")),
    context = null,
    description = null,
    markets = listOf(
        Market(
            id = "m1",
            conditionId = "c1",
            title = "June 29",
            image = null,
            question = "Restored by June 29?",
            outcomes = listOf(
                previewOutcome("Yes", "0%", buttonColorDark = "#1A9C6E"),
                previewOutcome("No", "100%", buttonColorDark = "#E0392B"),
            ),
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("18000000")),
            resolutionStatus = ResolutionStatus.Resolved,
            showInChart = false,
        ),
        Market(
            id = "m2",
            conditionId = "c2",
            title = "June 30",
            image = null,
            question = "Restored by June 30?",
            outcomes = listOf(
                previewOutcome("Yes", "100%", buttonColorDark = "#1A9C6E"),
                previewOutcome("No", "0%", buttonColorDark = "#E0392B"),
            ),
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("20000000")),
            resolutionStatus = ResolutionStatus.Resolved,
            showInChart = false,
        ),
    ),
    variant = EventVariant.Multimarket,
)

/**
 * Names the provider whose markets the event page shows; nothing is shown until it has loaded.
 */
@Composable
private fun EventPoweredBy() {
    // Injected directly in this composable rather than reached through the view model.
    val providersService: ProvidersService = koinInject()
    // Starts as null, so the first frames draw nothing; remember keeps the loaded name across
    // recompositions.
    var providerName by remember { mutableStateOf<String?>(null) }
    // Keyed on the service, so the lookup runs once per entry into composition unless a different
    // instance is injected.
    LaunchedEffect(providersService) {
        // A failed lookup and a provider that is not a PredictionsProvider both leave the name
        // null, so no credit line is drawn in either case.
        providerName = (providersService.provider().getOrNull() as? PredictionsProvider)?.name
    }
    providerName?.let { name ->
        Text(
            text = stringResource(R.string.predictions_powered_by, name),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimensions.smallSpacing),
            textAlign = TextAlign.Center,
            color = AppColors.body,
            style = AppTheme.typography.caption2,
        )
    }
}
