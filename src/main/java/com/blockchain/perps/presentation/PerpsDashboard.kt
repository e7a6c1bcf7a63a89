/*
 * Builds the perps dashboard screen. An entry composable gets its view model from the Koin payload
 * scope and asks it once to show the intro if required. It also forwards the view model's
 * navigation events to the nav controller, but only while the lifecycle is at least STARTED. It
 * then collects the view state and passes it, with the host's callbacks, to a stateless screen
 * that builds one lazy list: balance, optional user summary, quick actions, positions and markets.
 * Deposit and the section callbacks go straight to the host, while withdraw goes back to the view
 * model as an intent.
 */
package com.blockchain.perps.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.SecondarySmallButton
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardIntent
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardNavEvent
import com.blockchain.componentlib.chrome.MenuOption
import com.blockchain.componentlib.chrome.MenuOptionsScreen
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MediumSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.user.PerpsOnboardingState
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.UserSummary
import com.blockchain.perps.presentation.components.MarketRow
import com.blockchain.perps.presentation.components.PositionRow
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewState
import com.blockchain.perps.presentation.viewmodel.PerpsQuickAction
import com.blockchain.perps.presentation.viewmodel.PerpsUiBalance
import com.blockchain.perps.presentation.viewmodel.UIPerpsMarket
import com.blockchain.perps.presentation.viewmodel.UIPerpsPositions
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import com.blockchain.perps.presentation.withdrawals.toWithdrawalDestination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Passed to the view model as the limit of its markets section, through SectionSize.Limited.
 */
private const val MAX_DASHBOARD_MARKETS = 4

/**
 * Entry point for the dashboard; each callback is a navigation action owned by the host, and none
 * of them is invoked from here except through the screen below.
 */
@Composable
fun PerpsDashboard(
    openSettings: () -> Unit,
    allMarkets: () -> Unit,
    deposit: () -> Unit,
    allPositions: () -> Unit,
    positionDetails: (positionId: String) -> Unit,
    marketDetails: (marketId: String) -> Unit,
) {
    // Koin parameters are matched by position, so the section size and the boolean must stay in
    // the order the view model's definition reads them.
    val viewModel: PerpsDashboardViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(SectionSize.Limited(MAX_DASHBOARD_MARKETS), true) },
    )
    val lifecycle = LocalLifecycleOwner.current
    // Remembered per flow and lifecycle owner so recomposition reuses the same wrapped flow;
    // flowWithLifecycle cancels the upstream collection when the lifecycle drops below STARTED and
    // restarts it on return.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycle) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycle.lifecycle, Lifecycle.State.STARTED)
    }

    val navController = localNavControllerProvider.current
    // Keyed on the view model, so collection starts once per view model instance. collectLatest
    // cancels the block still running for an earlier event when a newer one arrives, for example a
    // pending withdrawal navigation.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { eventWrapper ->
            when (val navigationEvent = eventWrapper) {
                // Only the intro and withdrawal events lead anywhere; every other event falls into
                // the empty else branch and is dropped.
                PerpsDashboardNavEvent.ShowIntroScreen -> navController.navigateTo(PerpsDestination.Intro)
                // The destination comes after the accounts' fetch; navigation must run on the main thread.
                is PerpsDashboardNavEvent.Withdrawal -> withContext(Dispatchers.Main) {
                    toWithdrawalDestination(navController, navigationEvent.destination)
                }
                else -> {
                }
            }
        }
    }
    // Keyed on Unit, so the intent is sent once each time this composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.onIntent(PerpsDashboardIntent.ShowIntroScreenIfRequired)
    }

    // Every new view state emitted here recomposes the screen with the latest value.
    val state = viewModel.viewState.collectAsStateLifecycleAware()
    // Arguments are positional, and marketDetails comes before positionDetails to match the
    // screen's parameter order; both are (String) -> Unit, so swapping them would still compile
    // but open the wrong details.
    PerpsDashboardScreen(
        state.value,
        openSettings,
        allMarkets,
        deposit,
        allPositions,
        marketDetails,
        positionDetails,
        withdraw = { viewModel.onIntent(PerpsDashboardIntent.Withdraw) },
    )
}

/**
 * Stateless apart from the balance toggle. Every section depends on its own data being present, so
 * a state with nothing loaded renders only the menu and the trailing spacer.
 */
@Composable
private fun PerpsDashboardScreen(
    state: PerpsDashboardViewState,
    openSettings: () -> Unit,
    openMarkets: () -> Unit,
    deposit: () -> Unit,
    openPositions: () -> Unit,
    marketOnClick: (marketId: String) -> Unit,
    positionOnClick: (positionId: String) -> Unit,
    withdraw: () -> Unit,
) {
    Column {
        // Only the settings option is offered, so the QR scanner callback is left as a no-op.
        MenuOptionsScreen(
            options = listOf(MenuOption.Settings),
            openSettings = openSettings,
            launchQrScanner = {},
        )

        // tapping the balance toggles the user summary
        val showAllBalance = remember { mutableStateOf(true) }
        // The toggle above uses remember, not a saved state, so the summary goes back to visible
        // whenever this composable is recreated.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(bottom = AppTheme.dimensions.epicSpacing),
        ) {
            // The balance item exists only when dataOrNull yields a value. Without it, the summary
            // can still appear, but nothing in the list can toggle it.
            state.balance.dataOrNull()?.let {
                item {
                    TinySpacer()
                    PerpsBalance(
                        modifier = Modifier.clickableNoEffect { showAllBalance.value = !showAllBalance.value },
                        balance = it,
                    )
                }
            }

            // Reading the toggle here makes the list content depend on it, so each tap adds or
            // removes the summary item; a null userSummary hides it regardless.
            if (showAllBalance.value) {
                state.userSummary?.let {
                    item {
                        UserSummary(it)
                    }
                }
            }

            // Converting to an immutable list gives QuickActions a parameter type that Compose
            // treats as stable.
            if (state.quickActions.isNotEmpty()) {
                val quickActions = state.quickActions
                item {
                    QuickActions(
                        Modifier.padding(
                            top = AppTheme.dimensions.standardSpacing,
                            bottom = AppTheme.dimensions.largeSpacing,
                        ),
                        quickActions.toImmutableList(),
                    ) { action ->
                        when (action) {
                            // uiName below has no else branch, so a new PerpsQuickAction needs a
                            // case there as well as here.
                            PerpsQuickAction.Deposit -> deposit()
                            PerpsQuickAction.Withdraw -> withdraw()
                        }
                    }
                }
            }

            // The header and the rows use the same non-empty check. Changing only one of them
            // would show a header with no rows, or rows with no header.
            state.positions.dataOrNull()?.takeIf { it.visiblePositions.isNotEmpty() }?.let {
                positionsHeader(it, openPositions)
            }
            state.positions.dataOrNull()?.takeIf { it.visiblePositions.isNotEmpty() }?.let {
                positions(it.visiblePositions.toImmutableList()) { position ->
                    positionOnClick(position.id)
                }
                item {
                    MediumSpacer()
                }
            }

            // The markets header needs a non-empty list, while the rows below only need loaded
            // data; an empty list adds no rows.
            state.markets.dataOrNull()?.let {
                if (it.isNotEmpty()) {
                    marketsHeader(state.hasMoreMarkets, openMarkets)
                }
            }
            // Visibility changes reported by market rows are ignored on this screen.
            state.markets.dataOrNull()?.let {
                markets(
                    markets = it.toImmutableList(),
                    marketOnClick = { market -> marketOnClick(market.id) },
                    onMarketVisibilityChanged = { _, _ ->
                    },
                )
            }
            item {
                MediumSpacer()
            }
        }
    }
}

@Composable
private fun UserSummary(userSummary: UserSummary) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Exhaustive over the onboarding states; EXPIRED and UNKNOWN share the error colour.
        val color = when (userSummary.onBoardingState) {
            PerpsOnboardingState.NOT_STARTED -> AppTheme.colors.muted
            PerpsOnboardingState.IN_PROGRESS -> AppTheme.colors.warning
            PerpsOnboardingState.COMPLETED -> AppTheme.colors.success
            PerpsOnboardingState.EXPIRED -> AppTheme.colors.error
            PerpsOnboardingState.UNKNOWN -> AppTheme.colors.error
        }
        Text(
            text = userSummary.onBoardingState.value,
            style = AppTheme.typography.caption3,
            color = color,
        )
        // Each step list appears only when it is non-empty, joined with joinToString's default
        // separator, so two steps A and B read "Completed:[A, B]".
        if (userSummary.completedSteps.isNotEmpty()) {
            Text(
                text = "Completed:[${userSummary.completedSteps.joinToString()}]",
                style = AppTheme.typography.caption3,
                color = AppTheme.colors.success,
            )
        }
        if (userSummary.inCompletedSteps.isNotEmpty()) {
            Text(
                text = "InCompleted:[${userSummary.inCompletedSteps.joinToString()}]",
                style = AppTheme.typography.caption3,
                color = AppTheme.colors.warning,
            )
        }
    }
}

@Composable
private fun PerpsBalance(modifier: Modifier, balance: PerpsUiBalance) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = stringResource(R.string.common_balance),
            style = AppTheme.typography.body3,
            color = appColors.title,
        )
        TinySpacer()
        Text(
            text = balance.total.toStringWithSymbol(),
            style = AppTheme.typography.header2,
            color = appColors.title,
        )
        TinySpacer()
        Text(
            text = stringResource(
                R.string.available_with_amount,
                balance.available.toStringWithSymbol(),
            ),
            style = AppTheme.typography.paragraph2,
            color = appColors.body,
        )
    }
}

@Composable
private fun QuickActions(
    modifier: Modifier,
    actions: ImmutableList<PerpsQuickAction>,
    onQuickActionClick: (PerpsQuickAction) -> Unit,
) {
    // Each button has weight 1f, so the actions share the row width equally; with two actions,
    // each takes half the width minus the small spacing.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        actions.forEach { action ->
            MinimalSecondaryButton(
                modifier = Modifier.weight(1f),
                text = action.uiName(LocalContext.current),
                onClick = { onQuickActionClick(action) },
            )
        }
    }
}

/**
 * Maps each action to its localized label; used for the button text above.
 */
private fun PerpsQuickAction.uiName(context: Context): String =
    when (this) {
        PerpsQuickAction.Deposit -> context.getString(R.string.common_deposit)
        PerpsQuickAction.Withdraw -> context.getString(R.string.common_withdraw)
    }

/**
 * "See all" is shown only when the view model reports more markets than the section holds; the
 * click handler is passed even when no label is shown.
 */
private fun LazyListScope.marketsHeader(
    hasMoreToShow: Boolean,
    openAllMarkets: () -> Unit,
) {
    item {
        TableRowHeader(
            title = stringResource(R.string.common_markets),
            afterTitle = if (hasMoreToShow) stringResource(R.string.see_all) else null,
            afterTitleOnClick = openAllMarkets,
        )
    }
}

/**
 * The title carries the total position count. "See all" appears only when the total exceeds the
 * rows shown; for example, a total of 5 with 3 visible rows shows it, and 3 of 3 does not.
 */
private fun LazyListScope.positionsHeader(
    uiPerpsPositions: UIPerpsPositions,
    openAll: () -> Unit,
) {
    item {
        TableRowHeader(
            title = "${stringResource(R.string.common_positions)} (${uiPerpsPositions.total})",
            afterTitle = if (uiPerpsPositions.total > uiPerpsPositions.visiblePositions.size) {
                stringResource(R.string.see_all)
            } else {
                null
            },
            afterTitleOnClick = openAll,
        )
    }
}

/**
 * Each market row is keyed by its id, so ids are expected to be distinct within the list; clicks
 * and visibility changes are passed through to MarketRow unchanged.
 */
internal fun LazyListScope.markets(
    markets: ImmutableList<UIPerpsMarket>,
    marketOnClick: (UIPerpsMarket) -> Unit,
    onMarketVisibilityChanged: (UIPerpsMarket, Boolean) -> Unit,
) = roundedCornersItems(
    items = markets,
    edgePadding = { AppTheme.dimensions.smallSpacing },
    key = { market ->
        market.id
    },
) { market ->
    MarketRow(
        market = market,
        onMarketClick = marketOnClick,
        onVisibilityChanged = onMarketVisibilityChanged,
    )
}

/**
 * Informational card with a title, a description and a learn-more button on a rounded secondary
 * background.
 */
@Composable
internal fun WhatArePerps(
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .background(appColors.backgroundSecondary, AppTheme.shapes.large)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.mediumSpacing,
            ),
    ) {
        Text(
            text = stringResource(R.string.what_are_peprs_title),
            style = AppTheme.typography.subheading4,
            color = appColors.title,
        )
        SmallestSpacer()
        Text(
            text = stringResource(R.string.what_are_peprs_description),
            style = AppTheme.typography.paragraph2,
            color = appColors.body,
        )
        MediumSpacer()
        SecondarySmallButton(
            text = stringResource(R.string.common_learn_more),
            onClick = {},
        )
    }
}

/**
 * Rows are keyed by the position's market symbol rather than its id, so each symbol is expected to
 * appear only once in postions.
 */
internal fun LazyListScope.positions(
    postions: ImmutableList<PerpsPosition>,
    positionOnClick: (PerpsPosition) -> Unit,
) = roundedCornersItems(
    items = postions,
    edgePadding = { AppTheme.dimensions.smallSpacing },
    key = { it.market.symbol },
) { position ->
    PositionRow(
        position = position,
        positionOnClick = positionOnClick,
    )
}
