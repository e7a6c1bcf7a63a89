/*
 * Renders the Predictions dashboard. The public root composable gets the view model from the Koin
 * payload scope and sends it lifecycle, deeplink and user intents. It forwards the view model's
 * navigation events to caller callbacks and passes the collected view state to a private screen
 * composable. That screen picks loading, locked or per-tab content from the DeFi wallet login
 * state, and an animated content switch can replace the whole dashboard with a search overlay.
 * Scroll positions of three lazy lists decide whether the top bar shows the portfolio total, a
 * portfolio shortcut and a search icon; these checks look up fixed item keys in each list. A
 * search request flows from the navigation handler through a shared state holder into the screen,
 * which opens search and then clears the holder.
 */
package com.blockchain.predictions.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.chrome.MenuOption
import com.blockchain.componentlib.chrome.MenuOptionsScreen
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Search
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.domain.liveservice.PredictionsSocketStatus
import com.blockchain.predictions.domain.user.Position
import com.blockchain.predictions.presentation.search.EventsSearchOverlay
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardIntent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardNavigationEvent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewState
import com.blockchain.predictions.presentation.viewmodel.PredictionsPortfolio
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Sample event with one unresolved market and two outcomes. In this file it is the default events
 * list that previewViewState puts into its preview states.
 */
val previewEvent = Event(
    id = "1",
    title = "Will Trump acquire Greenland before 2027?",
    image = null,
    startDate = Date(1756483200000L),
    endDate = Date(1768752000000L),
    volume24hr = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("34067742")),
    context = null,
    description = null,
    markets = listOf(
        Market(
            id = "m1",
            conditionId = "c1",
            title = "Will Trump acquire Greenland before 2027?",
            question = "Will Trump acquire Greenland before 2027?",
            image = null,
            outcomes = listOf(
                MarketOutcome(
                    id = "Yes",
                    name = "Yes",
                    impliedProbability = "6%",
                    buttonColor = "#1A9C6E",
                    buttonColorDark = null,
                    impliedProbabilityColor = null
                ),
                MarketOutcome(
                    id = "No",
                    name = "No",
                    impliedProbability = "94%",
                    buttonColor = "#E0392B",
                    buttonColorDark = null,
                    impliedProbabilityColor = null
                )
            ),
            resolutionStatus = ResolutionStatus.Unresolved,
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("34067742"))
        )
    ),
    variant = EventVariant.Unimarket
)

/**
 * Root Predictions composable that owns the [PredictionsDashboardViewModel] instance and
 * renders the dashboard.
 */
@Composable
fun PredictionsDashboard(
    modifier: Modifier = Modifier,
    isSwipingToRefresh: Boolean = false,
    tab: PredictionsDashboardTab,
    /** Top inset handed to the search overlay. */
    topInset: Dp,
    deeplink: String? = null,
    onSettingsClick: () -> Unit,
    onCreateWallet: () -> Unit,
    onLogin: () -> Unit,
    onShowIntroScreens: () -> Unit,
    onDeposit: () -> Unit,
    onAddFunds: () -> Unit,
    onEventClick: (Event) -> Unit,
    onOpenEventById: (String) -> Unit,
    onOutcomeClick: (eventId: String, marketId: String, outcomeId: String) -> Unit,
    onRetry: () -> Unit,
    onPositionClick: (Position) -> Unit,
    onLoadMoreEvents: () -> Unit,
    onPositionsSeeAll: () -> Unit = {},
    onActivitySeeAll: () -> Unit = {},
    onDepositWithAccount: (accountId: String, ticker: String, method: String, network: String) -> Unit = { _, _, _, _ -> },
    onMenuToggled: (Boolean) -> Unit = {},
    onPortfolioShortcutClick: () -> Unit = {}
) {
    // Resolved in the payload Koin scope, so this view model comes from that scope rather than
    // from the default one.
    val viewModel: PredictionsDashboardViewModel = koinViewModel(scope = payloadScope)
    // In this file the transmitter is only used to broadcast the pull-to-refresh event below.
    val notificationTransmitter: NotificationTransmitter = koinInject()
    // Keyed on Unit, so the effect is not rebuilt on recomposition, but its body runs on every
    // resume. This reloads the DeFi wallet login state each time the screen returns to the
    // foreground.
    LifecycleResumeEffect(
        Unit
    ) {
        viewModel.onIntent(PredictionsDashboardIntent.LoadDefiWalletLoginState)
        // The effect API requires this closing call; nothing needs to be undone on pause or
        // dispose.
        onPauseOrDispose {}
    }

    // Restarts only when the deeplink string changes. Null and empty values send nothing, and
    // recomposing with the same deeplink does not send the intent again.
    LaunchedEffect(deeplink) {
        if (!deeplink.isNullOrEmpty()) {
            viewModel.onIntent(PredictionsDashboardIntent.HandleDeeplink(deeplink))
        }
    }

    // Holds a search request from the navigation flow until the screen takes it. The state object
    // itself, not the delegated value, goes to the navigation handler so the handler can write to
    // it from outside this composable. The screen sets it back to null through onSearchConsumed.
    val pendingSearchState = remember {
        mutableStateOf<PredictionsDashboardNavigationEvent.OpenSearch?>(null)
    }
    var pendingSearch by pendingSearchState

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per flow and lifecycle owner, so recomposition does not wrap the flow again.
    // Upstream collection stops when the lifecycle drops below STARTED and restarts when it
    // reaches STARTED again.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        )
    }

    // collectLatest cancels any still-suspended handling of the previous navigation event when a
    // new one arrives. The callbacks captured here are the ones from the composition that launched
    // the effect.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            handlePredictionsDashboardNavigation(
                event = event,
                showIntroScreens = onShowIntroScreens,
                openEventById = onOpenEventById,
                onDeposit = onDeposit,
                onDepositWithAccount = onDepositWithAccount,
                onOutcomeClick = onOutcomeClick,
                pendingSearch = pendingSearchState,
            )
        }
    }

    // Collected with lifecycle awareness; each new state recomposes PredictionsDashboardScreen
    // below.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    // Runs on every change of isSwipingToRefresh but posts only when it becomes true. One swipe
    // therefore posts one pull-to-refresh event, and the return to false prepares for the next
    // swipe.
    LaunchedEffect(isSwipingToRefresh) {
        if (isSwipingToRefresh) {
            notificationTransmitter.postEvent(NotificationEvent.MainDashboardPullToRefresh)
        }
    }

    // Outcome clicks from the screen become view model intents instead of calling onOutcomeClick
    // directly; in this file the caller's onOutcomeClick is reached only through the navigation
    // handler above. Search requests come in through search and are cleared through
    // onSearchConsumed.
    PredictionsDashboardScreen(
        state = viewState,
        tab = tab,
        topInset = topInset,
        onSettingsClick = onSettingsClick,
        onCreateWallet = onCreateWallet,
        onLogin = onLogin,
        onDeposit = onDeposit,
        onAddFunds = onAddFunds,
        onEventClick = onEventClick,
        onOutcomeClick = { eventId, marketId, outcomeId ->
            viewModel.onIntent(PredictionsDashboardIntent.OutcomeClicked(eventId, marketId, outcomeId))
        },
        onRetry = onRetry,
        onPositionClick = onPositionClick,
        onLoadMoreEvents = onLoadMoreEvents,
        onPositionsSeeAll = onPositionsSeeAll,
        onActivitySeeAll = onActivitySeeAll,
        onShowIntroScreen = { viewModel.onIntent(PredictionsDashboardIntent.ShowIntroScreen) },
        onLoadEvents = { viewModel.onIntent(PredictionsDashboardIntent.LoadEvents) },
        onLoadMoreDiscoverEvents = { viewModel.onIntent(PredictionsDashboardIntent.LoadMoreEvents) },
        onLoadLiveEvents = { viewModel.onIntent(PredictionsDashboardIntent.LoadLiveEvents) },
        onLoadMoreLiveEvents = { viewModel.onIntent(PredictionsDashboardIntent.LoadMoreLiveEvents) },
        onCategorySelected = { category -> viewModel.onIntent(PredictionsDashboardIntent.SelectCategory(category)) },
        onMarketVisibilityChanged = viewModel::onMarketVisibilityChanged,
        onMenuToggled = onMenuToggled,
        onPortfolioShortcutClick = onPortfolioShortcutClick,
        modifier = modifier,
        search = pendingSearch,
        onSearchConsumed = { pendingSearch = null }
    )
}

/**
 * Top bar with three parts: the settings menu at the start, a centred balance title and a trailing
 * group. While the socket is reconnecting, the balance and search icon are hidden and an
 * unstable-connection warning takes their place, so the warning never shows alongside them.
 */
@Composable
private fun MenuOptionsScreenAndConnectionStatus(
    onSettingsClick: () -> Unit,
    status: PredictionsSocketStatus?,
    title: String?,
    showBalance: Boolean,
    showPortfolioShortcut: Boolean,
    onPortfolioShortcutClick: () -> Unit,
    showSearch: Boolean,
    onSearchClick: () -> Unit,
    onShowIntroScreen: () -> Unit
) {
    // Only the Reconnecting status counts here. A null status and every other status give the
    // normal bar.
    val isReconnecting = status == PredictionsSocketStatus.Reconnecting
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Only the Settings option is offered, so the QR scanner callback is an empty lambda.
        MenuOptionsScreen(
            modifier = Modifier.align(Alignment.CenterStart),
            options = listOf(MenuOption.Settings),
            openSettings = onSettingsClick,
            launchQrScanner = {}
        )
        // All three must hold: the caller allows the balance, a title exists, and the socket is
        // not reconnecting. Both transitions slide by half the content height while fading.
        AnimatedVisibility(
            visible = showBalance && title != null && !isReconnecting,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn() + slideInVertically { it / 2 },
            exit = fadeOut() + slideOutVertically { it / 2 }
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)
            ) {
                // AnimatedVisibility keeps drawing its content during the exit animation, when
                // title may already be null; orEmpty renders empty text in that case.
                MaskableText(
                    maskStateConfig = MaskStateConfig.Default,
                    text = title.orEmpty(),
                    style = AppTheme.typography.body4,
                    color = getAppColors().title
                )
                // The chevron is tinted with the secondary background colour and drawn on a 20dp
                // title-coloured background, which inverts the title text colours.
                if (showPortfolioShortcut) {
                    Image(
                        imageResource = Icons.ChevronRight
                            .withTint(getAppColors().backgroundSecondary)
                            .withBackground(
                                backgroundColor = AppTheme.colors.title,
                                backgroundSize = 20.dp
                            ),
                        modifier = Modifier.clickableNoEffect(
                            "PREDICTIONS_DISCOVER_PORTFOLIO_SHORTCUT",
                            onClick = onPortfolioShortcutClick
                        )
                    )
                }
            }
        }

        // Trailing group pinned to the end edge, holding the reconnect warning and the search
        // icon.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
        ) {
            if (isReconnecting) {
                // Warning text followed by an 8dp warning-coloured dot, shown only while
                // reconnecting.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.minusculeSpacing)
                ) {
                    Text(
                        text = stringResource(R.string.connection_unstable),
                        color = AppTheme.colors.warning,
                        style = AppTheme.typography.caption2
                    )
                    Box(
                        Modifier
                            .size(8.dp)
                            .background(AppTheme.colors.warning, CircleShape)
                    )
                }
            }

            // The search icon needs both the caller's permission and a non-reconnecting socket, so
            // the warning wins whenever both could show.
            AnimatedVisibility(
                visible = showSearch && !isReconnecting,
                enter = fadeIn() + slideInVertically { it / 2 },
                exit = fadeOut() + slideOutVertically { it / 2 }
            ) {
                Image(
                    imageResource = Icons.Search.withTint(getAppColors().title),
                    modifier = Modifier.clickableNoEffect(
                        "PREDICTIONS_SEARCH_MODULE",
                        onClick = onSearchClick
                    )
                )
            }
        }
    }
}

/**
 * Chooses and draws the dashboard body for the current login state and tab, and owns the search
 * overlay state. Search opens from three places: a pending navigation request, the bar's search
 * icon and the Discover screen's own trigger. Leaving Discover closes it. Header visibility flags
 * come from the three lazy list states kept here.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun PredictionsDashboardScreen(
    state: PredictionsDashboardViewState,
    tab: PredictionsDashboardTab,
    /** Top inset handed to the search overlay. */
    topInset: Dp,
    onSettingsClick: () -> Unit,
    onCreateWallet: () -> Unit,
    onLogin: () -> Unit,
    onDeposit: () -> Unit,
    onAddFunds: () -> Unit,
    onEventClick: (Event) -> Unit,
    onOutcomeClick: (eventId: String, marketId: String, outcomeId: String) -> Unit,
    onRetry: () -> Unit,
    onPositionClick: (Position) -> Unit,
    onLoadMoreEvents: () -> Unit,
    onShowIntroScreen: () -> Unit,
    onLoadEvents: () -> Unit,
    onLoadMoreDiscoverEvents: () -> Unit,
    onLoadLiveEvents: () -> Unit,
    onLoadMoreLiveEvents: () -> Unit,
    onCategorySelected: (Category?) -> Unit,
    onMarketVisibilityChanged: (String, Boolean) -> Unit,
    onMenuToggled: (Boolean) -> Unit,
    onPortfolioShortcutClick: () -> Unit,
    modifier: Modifier = Modifier,
    onPositionsSeeAll: () -> Unit = {},
    onActivitySeeAll: () -> Unit = {},
    search: PredictionsDashboardNavigationEvent.OpenSearch? = null,
    onSearchConsumed: () -> Unit = {}
) {
    // Every state other than Unlocked counts as locked, including the null login state shown while
    // loading.
    val isUnlocked = state.defiWalletLoginState == DefiWalletLoginState.Unlocked
    // SideEffect runs after every successful composition. The caller therefore gets
    // onMenuToggled(true) while locked and onMenuToggled(false) once unlocked, on each
    // recomposition and not only when the value changes.
    SideEffect {
        onMenuToggled(!isUnlocked)
    }

    // isSearching survives configuration changes, but searchSeed uses plain remember. After
    // recreation the overlay can reopen without its initial query or category.
    var isSearching by rememberSaveable { mutableStateOf(false) }
    var searchSeed by remember {
        mutableStateOf<PredictionsDashboardNavigationEvent.OpenSearch?>(null)
    }

    // Copies a pending request into searchSeed, opens the overlay, then asks the owner to clear
    // the request. When the key becomes null the effect runs again and does nothing. Clearing the
    // request stops a later re-entry into composition from reopening search with it.
    LaunchedEffect(search) {
        if (search != null) {
            searchSeed = search
            isSearching = true
            onSearchConsumed()
        }
    }

    // Leaving the Discover tab drops search
    LaunchedEffect(tab) {
        // Also runs on first composition, so a restored isSearching is reset whenever the screen
        // starts on the Portfolio or Live tab.
        if (tab != PredictionsDashboardTab.Discover) {
            isSearching = false
            searchSeed = null
        }
    }

    // The three list states are held here so each tab keeps its scroll position when another tab
    // is shown, and so this screen can read their layout info for the top bar.
    val discoverListState = rememberLazyListState()
    val liveListState = rememberLazyListState()
    val portfolioListState = rememberLazyListState()

    // derivedStateOf only recomposes readers when the boolean flips, not on every scroll frame.
    val pastBalance by remember {
        derivedStateOf { portfolioPastBalance(portfolioListState) }
    }
    // Last list index seen for the Discover header and the search pill. Each is null until that
    // item has been laid out once, and both are saved across recreation.
    val discoverHeaderIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    val searchPillIndex = rememberSaveable { mutableStateOf<Int?>(null) }

    // snapshotFlow emits whenever the list layout info changes. Only non-null indexes are written,
    // so when an item scrolls out of view its last known index stays available for the comparisons
    // below.
    LaunchedEffect(discoverListState) {
        snapshotFlow { discoverVisibleIndexes(discoverListState) }
            .collect { (dfIndex, pillIndex) ->
                if (dfIndex != null) discoverHeaderIndex.value = dfIndex
                if (pillIndex != null) searchPillIndex.value = pillIndex
            }
    }

    // True once the list has scrolled beyond the last seen position of the header
    val discoverPastHeader by remember {
        // Both conditions are needed. The header must be absent from the visible items, and the
        // first visible index must be greater than the header's index. A header that is off screen
        // below the viewport does not count as passed. Example: header at index 2 with first
        // visible index 5 gives true; header off screen with first visible index 0 gives false.
        derivedStateOf {
            val index = discoverHeaderIndex.value
            index != null &&
                discoverListState.layoutInfo.visibleItemsInfo.none { it.key == "discover_predictions" } &&
                discoverListState.firstVisibleItemIndex > index
        }
    }
    val searchPillPast by remember {
        // Same rule for the search pill. The result controls the bar's search icon, so the icon
        // appears only after the in-list pill has scrolled off the top.
        derivedStateOf {
            val index = searchPillIndex.value
            index != null &&
                discoverListState.layoutInfo.visibleItemsInfo.none { it.key == "search_pill" } &&
                discoverListState.firstVisibleItemIndex > index
        }
    }

    // Live tab counterpart of the Discover header index, tracking the one item keyed
    // "live_predictions".
    val liveHeaderIndex = rememberSaveable { mutableStateOf<Int?>(null) }

    LaunchedEffect(liveListState) {
        // Like the Discover collector, this keeps the last non-null index once the header leaves
        // the viewport.
        snapshotFlow { liveVisibleIndex(liveListState) }
            .collect { index -> if (index != null) liveHeaderIndex.value = index }
    }

    val livePastHeader by remember {
        // Same passed-header rule as Discover, applied to the Live list.
        derivedStateOf {
            val index = liveHeaderIndex.value
            index != null &&
                liveListState.layoutInfo.visibleItemsInfo.none { it.key == "live_predictions" } &&
                liveListState.firstVisibleItemIndex > index
        }
    }

    // Provides the shared transition scope that both the search overlay and the Discover screen
    // receive, together with the AnimatedContent scope.
    SharedTransitionLayout(
        modifier = modifier
            .fillMaxSize()
            .background(getAppColors().background)
    ) {
        // 150 ms crossfade between the dashboard and the search overlay, keyed on isSearching.
        AnimatedContent(
            targetState = isSearching,
            transitionSpec = { fadeIn(tween(150)) togetherWith fadeOut(tween(150)) },
            label = "predictions_search"
        ) { searching ->
            if (searching) {
                // Closing clears both the flag and the seed, so the next open from the icon or the
                // Discover trigger starts with no query. Event clicks are forwarded without
                // closing the overlay.
                EventsSearchOverlay(
                    this@SharedTransitionLayout,
                    this@AnimatedContent,
                    {
                        isSearching = false
                        searchSeed = null
                    },
                    { event -> onEventClick(event) },
                    topInset,
                    initialQuery = searchSeed?.query,
                    initialCategorySlug = searchSeed?.category
                )
            } else {
                Column(
                    Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.Start
                ) {
                    val status = state.connectionStatus
                    val loginState = state.defiWalletLoginState

                    // title is null whenever dataOrNull yields no portfolio; the bar then hides
                    // the balance whatever the scroll position.
                    val portfolio = state.portfolio.dataOrNull()
                    val title = portfolio?.total?.toStringWithSymbol()

                    // Which scroll signal drives the balance depends on the tab. Portfolio uses
                    // the balance row; Discover and Live use their headers. The shortcut is never
                    // offered on the Portfolio tab, and search only on Discover.
                    MenuOptionsScreenAndConnectionStatus(
                        onSettingsClick = onSettingsClick,
                        status = status,
                        title = title,
                        showBalance = isUnlocked && when (tab) {
                            PredictionsDashboardTab.Portfolio -> pastBalance
                            PredictionsDashboardTab.Discover -> discoverPastHeader
                            PredictionsDashboardTab.Live -> livePastHeader
                        },
                        showPortfolioShortcut = isUnlocked && when (tab) {
                            PredictionsDashboardTab.Portfolio -> false
                            PredictionsDashboardTab.Discover -> discoverPastHeader
                            PredictionsDashboardTab.Live -> livePastHeader
                        },
                        onPortfolioShortcutClick = onPortfolioShortcutClick,
                        showSearch = isUnlocked && tab == PredictionsDashboardTab.Discover && searchPillPast,
                        onSearchClick = {
                            searchSeed = null
                            isSearching = true
                        },
                        onShowIntroScreen = onShowIntroScreen
                    )
                    // Exhaustive over the login state. An unknown (null) state shows a shimmer
                    // placeholder, NotCreated and Created show the locked screen, and Unlocked
                    // shows the selected tab.
                    when (loginState) {
                        null -> PredictionsLoadingContent()
                        DefiWalletLoginState.NotCreated,
                        DefiWalletLoginState.Created -> PredictionsLockedContent(
                            state = state.defiWalletLoginState,
                            onCreate = onCreateWallet,
                            onLogin = onLogin
                        )

                        DefiWalletLoginState.Unlocked -> when (tab) {
                            PredictionsDashboardTab.Portfolio -> {
                                PredictionsPortfolioScreen(
                                    state,
                                    portfolioListState,
                                    true,
                                    onDeposit,
                                    onAddFunds,
                                    onPositionsSeeAll,
                                    onPositionClick,
                                    onActivitySeeAll,
                                    onShowIntroScreen
                                )
                            }

                            PredictionsDashboardTab.Live -> {
                                PredictionsLiveScreen(
                                    state,
                                    liveListState,
                                    true,
                                    onLoadLiveEvents,
                                    onEventClick,
                                    onOutcomeClick,
                                    onMarketVisibilityChanged,
                                    onLoadMoreLiveEvents
                                )
                            }

                            PredictionsDashboardTab.Discover -> {
                                // The last argument opens the overlay with no seed, the same as
                                // the bar's search icon.
                                PredictionsDiscoverScreen(
                                    state,
                                    discoverListState,
                                    true,
                                    onLoadEvents,
                                    onEventClick,
                                    onOutcomeClick,
                                    onMarketVisibilityChanged,
                                    onLoadMoreDiscoverEvents,
                                    onCategorySelected,
                                    this@SharedTransitionLayout,
                                    this@AnimatedContent,
                                    {
                                        searchSeed = null
                                        isSearching = true
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * True once the list has scrolled well into the balance item. An empty list gives false. If the
 * item keyed "predictions_balance" is visible, the result is true when more than 60% of its size
 * lies above the viewport start. Example: viewport start 0, offset -70, size 100 gives 70 > 60, so
 * true. If the item is not visible, any scroll past the first item counts.
 */
private fun portfolioPastBalance(state: LazyListState): Boolean {
    val layoutInfo = state.layoutInfo
    if (layoutInfo.totalItemsCount == 0) return false
    val balance = layoutInfo.visibleItemsInfo.find {
        it.key == "predictions_balance"
    }
    return if (balance == null) {
        state.firstVisibleItemIndex > 0
    } else {
        layoutInfo.viewportStartOffset - balance.offset > balance.size * 0.6f
    }
}
/**
 * Returns the indexes of the header and the search pill only while they are visible, taking the
 * first match of each key; otherwise null for that slot.
 */
private fun discoverVisibleIndexes(state: LazyListState): Pair<Int?, Int?> {
    val visibles = state.layoutInfo.visibleItemsInfo
    val dfIndex = visibles.firstOrNull { it.key == "discover_predictions" }?.index
    val pillIndex = visibles.firstOrNull { it.key == "search_pill" }?.index
    return dfIndex to pillIndex
}

/**
 * Index of the Live header while it is visible, otherwise null.
 */
private fun liveVisibleIndex(state: LazyListState): Int? =
    state.layoutInfo.visibleItemsInfo
        .firstOrNull { it.key == "live_predictions" }?.index

@Composable
private fun PredictionsLoadingContent() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.dimensions.standardSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        ShimmerLoadingBox(Modifier.fillMaxWidth().size(AppTheme.dimensions.largeSpacing))
    }
}

/**
 * Locked screen with a single log-in button whose action depends on state. NotCreated calls
 * onCreate; every other value calls onLogin.
 */
@Composable
private fun PredictionsLockedContent(
    state: DefiWalletLoginState?,
    onCreate: () -> Unit, onLogin: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AppTheme.dimensions.epicSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        Text(
            text = stringResource(R.string.predictions_explore),
            color = AppTheme.colors.title,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title2
        )
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        Text(
            text = stringResource(R.string.predictions_explore_msg),
            color = AppTheme.colors.body,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body2
        )

        // weight(1f) gives the image all remaining height, which pushes the button to the bottom.
        // ContentScale.Fit keeps the image's aspect ratio inside that space.
        Image(
            imageResource = ImageResource.Local(
                com.blockchain.predictions.presentation.R.drawable.ic_predictions_login
            ),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(
                    bottom = AppTheme.dimensions.largeSpacing,
                    start = AppTheme.dimensions.largeSpacing,
                    end = AppTheme.dimensions.largeSpacing
                ),
            contentScale = ContentScale.Fit
        )

        PrimaryButton(text = stringResource(R.string.log_in),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(AppTheme.dimensions.smallSpacing),
            onClick = {
                if (state == DefiWalletLoginState.NotCreated) {
                    onCreate()
                } else {
                    onLogin()
                }
            }
        )
    }
}

@Preview
@Composable
private fun PreviewPredictionsLoading() {
    // A null login state selects the shimmer placeholder branch.
    PreviewDashboardScreen(previewViewState(null))
}

@Preview
@Composable
private fun PreviewPredictionsLocked() {
    // NotCreated shows the locked screen, whose button would call onCreate.
    PreviewDashboardScreen(previewViewState(DefiWalletLoginState.NotCreated))
}

@Preview
@Composable
private fun PreviewPredictionsUnlockedEventsLoading() {
    // Loading is passed directly, so both event resources in the state are Loading.
    PreviewDashboardScreen(previewViewState(DefiWalletLoginState.Unlocked, DataResource.Loading))
}

@Preview
@Composable
private fun PreviewPredictionsUnlockedEventsError() {
    // Both event resources carry the same error.
    PreviewDashboardScreen(
        previewViewState(
            DefiWalletLoginState.Unlocked,
            DataResource.Error(Exception(""))
        )
    )
}

@Preview
@Composable
private fun PreviewPredictionsUnlockedDiscover() {
    // Default resource: both event lists hold the single sample event, on the Discover tab.
    PreviewDashboardScreen(previewViewState(DefiWalletLoginState.Unlocked))
}

@Preview
@Composable
private fun PreviewPredictionsUnlockedPortfolio() {
    // Portfolio tab with a zero-dollar portfolio.
    PreviewDashboardScreen(
        previewViewState(DefiWalletLoginState.Unlocked),
        PredictionsDashboardTab.Portfolio
    )
}

@Preview
@Composable
private fun PreviewPredictionsUnlockedReconnecting() {
    // Reconnecting status hides the balance and search icon and shows the connection warning.
    PreviewDashboardScreen(
        previewViewState(
            DefiWalletLoginState.Unlocked,
            status = PredictionsSocketStatus.Reconnecting
        )
    )
}

/**
 * Drives PredictionsDashboardScreen with no-op callbacks, a zero top inset and no pending search.
 * Tab defaults to Discover.
 */
@Composable
private fun PreviewDashboardScreen(
    state: PredictionsDashboardViewState,
    tab: PredictionsDashboardTab = PredictionsDashboardTab.Discover
) {
    PredictionsDashboardScreen(
        state = state,
        tab = tab,
        topInset = 0.dp,
        onSettingsClick = {},
        onCreateWallet = {},
        onLogin = {},
        onDeposit = {},
        onAddFunds = {},
        onEventClick = {},
        onOutcomeClick = { _, _, _ -> },
        onRetry = {},
        onPositionClick = {},
        onLoadMoreEvents = {},
        onShowIntroScreen = {},
        onLoadEvents = {},
        onLoadMoreDiscoverEvents = {},
        onLoadLiveEvents = {},
        onLoadMoreLiveEvents = {},
        onCategorySelected = {},
        onMarketVisibilityChanged = { _, _ -> },
        onMenuToggled = {},
        onPortfolioShortcutClick = {}
    )
}

/**
 * Builds a view state positionally. Only the login state, socket status and the events resource
 * vary; all other fields are fixed zero, empty, false or null values, and the portfolio is a
 * zero-dollar data resource. The resource fills two slots, and a null resource becomes Loading in
 * both.
 */
fun previewViewState(
    state: DefiWalletLoginState?,
    resource: DataResource<List<Event>>? =
        DataResource.Data(listOf(previewEvent)),
    status: PredictionsSocketStatus? = null
) = PredictionsDashboardViewState(
    Money.zero(currency = FiatCurrency.Dollars),
    state,
    null,
    emptySet(),
    emptySet(),
    false,
    status,
    DataResource.Data(PredictionsPortfolio.zero(FiatCurrency.Dollars)),
    emptyList(),
    false,
    resource ?: DataResource.Loading,
    resource ?: DataResource.Loading,
    emptyList(),
    null,
    false,
    false,
    false,
    0,
    null,
    emptyList(),
    false
)
