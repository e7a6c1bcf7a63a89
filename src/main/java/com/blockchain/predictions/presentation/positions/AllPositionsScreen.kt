/*
 * Shows the user's prediction positions in three tabs (active, pending and closed) and turns each
 * tab's loading, error, empty or loaded data into a screen. AllPositionsScreen gets its view model
 * from the Koin payload scope, reads its view state with lifecycle awareness, and sends tab, retry
 * and refresh intents back to it. AllPositionsContent picks the list for the selected tab. The
 * generic PositionsList maps a DataResource to a blank box, a retry button, an empty label or a
 * keyed lazy list. The top-level helpers at the end build the text for the closed and pending
 * rows.
 */
package com.blockchain.predictions.presentation.positions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.componentlib.button.MinimalPrimarySmallButton
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tag.DefaultTag
import com.blockchain.componentlib.tag.button.Tabs
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.user.ClosedPosition
import com.blockchain.predictions.domain.user.OpenOrder
import com.blockchain.predictions.domain.user.Position
import com.blockchain.predictions.presentation.components.ActivePositionRow
import com.blockchain.predictions.presentation.components.PositionIcon
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun AllPositionsScreen(
    onBackClick: () -> Unit,
    onPositionClick: (Position) -> Unit,
) {
    // checkNotNull throws IllegalStateException with this message when no owner is provided, so
    // this screen must be hosted under a ViewModelStoreOwner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The view model is resolved against the owner's store within payloadScope, so recompositions
    // under the same owner get the same instance and its state.
    val viewModel: AllPositionsViewModel = resolveViewModel(
        AllPositionsViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        null,
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both the flow and the lifecycle owner, so the lifecycle-bound wrapper is rebuilt
    // only when one of them changes; upstream collection pauses while the lifecycle is below
    // STARTED.
    val navigationEvents = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on viewModel, so collection restarts only if a different view model instance is
    // resolved.
    LaunchedEffect(viewModel) {
        // This screen has no navigation events to handle.
        navigationEvents.collectLatest { }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // Remembering these lambdas per view model keeps their identity stable across recompositions,
    // so children that take them are not handed a new lambda each time.
    val onTabSelected = remember(viewModel) { { tab: PositionStatus -> viewModel.onIntent(AllPositionsIntent.SelectTab(tab)) } }
    val onRetry = remember(viewModel) { { tab: PositionStatus -> viewModel.onIntent(AllPositionsIntent.Retry(tab)) } }
    // Refresh carries no tab, unlike SelectTab and Retry.
    val onRefresh = remember(viewModel) { { viewModel.onIntent(AllPositionsIntent.Refresh.INSTANCE) } }

    AllPositionsContent(
        state = state,
        onBackClick = onBackClick,
        onTabSelected = onTabSelected,
        onRetry = onRetry,
        onRefresh = onRefresh,
        onPositionClick = onPositionClick,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AllPositionsContent(
    state: AllPositionsViewState,
    onBackClick: () -> Unit,
    onTabSelected: (PositionStatus) -> Unit,
    onRetry: (PositionStatus) -> Unit,
    onRefresh: () -> Unit,
    onPositionClick: (Position) -> Unit,
) {
    val pullRefreshState = rememberPullToRefreshState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(id = R.string.predictions_positions_title),
            onBackButtonClick = onBackClick,
        )

        // Tabs come from every PositionStatus entry in declaration order, and test tags use the
        // index, e.g. "0_TAB" for the first entry.
        Tabs(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(
                    bottom = AppTheme.dimensions.smallSpacing,
                ),
            items = PositionStatus.entries.toImmutableList(),
            selected = state.selectedTab,
            onTabSelected = onTabSelected,
            testTag = { index, _ -> "${index}_TAB" },
        )

        // Pull-to-refresh is turned off while ACTIVE is selected, so the gesture triggers
        // onRefresh only on the pending and closed tabs.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullToRefresh(
                    isRefreshing = state.isRefreshing,
                    state = pullRefreshState,
                    enabled = state.selectedTab != PositionStatus.ACTIVE,
                    onRefresh = onRefresh,
                ),
        ) {
            when (state.selectedTab) {
                PositionStatus.ACTIVE -> {
                    // Binds the generic retry to this tab, so the error button re-requests only
                    // the active list.
                    val retryActive = remember(onRetry) { { onRetry(PositionStatus.ACTIVE) } }
                    PositionsList(
                        resource = state.active,
                        emptyText = stringResource(R.string.predictions_positions_empty_active),
                        onRetry = retryActive,
                        key = { it.conditionId + ":" + it.outcomeName },
                    ) { position ->
                        val onClick = remember(position, onPositionClick) { { onPositionClick(position) } }
                        ActivePositionRow(
                            position = position,
                            modifier = Modifier.clickableNoEffect(
                                "POSITION",
                                onClick = onClick,
                            ),
                        )
                    }
                }
                PositionStatus.PENDING -> {
                    val retryPending = remember(onRetry) { { onRetry(PositionStatus.PENDING) } }
                    // Pending orders are keyed by order id, not by market and outcome. They get no
                    // click handler.
                    PositionsList(
                        resource = state.pending,
                        emptyText = stringResource(R.string.predictions_positions_empty_pending),
                        onRetry = retryPending,
                        key = { it.id },
                    ) { order ->
                        PendingOrderRow(order = order)
                    }
                }
                PositionStatus.CLOSED -> {
                    val retryClosed = remember(onRetry) { { onRetry(PositionStatus.CLOSED) } }
                    // Closed rows use the same conditionId:outcomeName key as active rows but are
                    // not clickable.
                    PositionsList(
                        resource = state.closed,
                        emptyText = stringResource(R.string.predictions_positions_empty_closed),
                        onRetry = retryClosed,
                        key = { it.conditionId + ":" + it.outcomeName },
                    ) { position ->
                        ClosedPositionRow(position = position)
                    }
                }
            }
            // Drawn after the list inside the same Box, so the indicator sits on top of the
            // content at the top center.
            PullToRefreshDefaults.Indicator(
                state = pullRefreshState,
                isRefreshing = state.isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = appColors.backgroundSecondary,
                color = appColors.title,
            )
        }
    }
}

/**
 * Renders one tab from its DataResource. The caller supplies the tab's empty text, its bound
 * retry, a stable key per item and the row content.
 */
@Composable
private fun <T : Any> PositionsList(
    resource: DataResource<List<T>>,
    emptyText: String,
    onRetry: () -> Unit,
    key: (T) -> Any,
    content: @Composable (T) -> Unit,
) {
    when (resource) {
        is DataResource.Loading -> {
            // Loading shows an empty, full-size centered box, with no spinner or placeholder rows.
            CenteredBox {}
        }
        is DataResource.Error -> CenteredBox {
            // An error shows only a retry button, which calls the retry bound to the current tab.
            MinimalPrimarySmallButton(
                text = stringResource(id = R.string.common_retry),
                onClick = onRetry,
            )
        }
        is DataResource.Data -> {
            // Loaded data with no items shows the tab's empty message instead of an empty list.
            if (resource.data.isEmpty()) {
                CenteredBox { EmptyLabel(emptyText) }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppTheme.dimensions.smallSpacing)
                        .padding(bottom = AppTheme.dimensions.smallSpacing),
                ) {
                    // Items are passed with the caller's key, which lets the lazy list keep item
                    // identity when the data reloads.
                    roundedCornersItems(
                        items = resource.data,
                        key = key,
                    ) { item ->
                        Box(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                            // Each row gets small inner padding inside its rounded-corner item.
                            content(item)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Centers [content] inside a full-size box with standard padding.
 */
@Composable
private fun CenteredBox(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.dimensions.standardSpacing),
        contentAlignment = Alignment.Center,
        content = { content() },
    )
}

/**
 * Lays out a closed position as a won/lost badge, an icon, a weighted column with the title and
 * the size/outcome/price detail, and a trailing column with the value and realized P&L.
 */
@Composable
internal fun ClosedPositionRow(
    position: ClosedPosition,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WonLostBadge(didWin = position.didWin)

        PositionIcon(iconUrl = position.icon)

        // weight(1f) gives this column the leftover width, so the trailing value column keeps its
        // natural width and long titles are cut with an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = position.title.orEmpty(),
                style = AppTheme.typography.paragraph3,
                color = appColors.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The detail line is left out entirely when sizeOutcomeAtPrice returns null.
            sizeOutcomeAtPrice(position)?.let { detail ->
                Text(
                    text = detail,
                    style = AppTheme.typography.caption2,
                    color = appColors.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            position.value?.let { value ->
                Text(
                    text = value.toStringWithSymbol(),
                    style = AppTheme.typography.paragraph3,
                    color = appColors.title,
                )
            }
            // The P&L color follows didWin, not the sign of the amount. A null realizedPnl hides
            // the line.
            position.realizedPnl?.let { pnl ->
                Text(
                    text = realizedPnlLabel(position, pnl.toStringWithSymbol()),
                    style = AppTheme.typography.caption2,
                    color = if (position.didWin) appColors.success else appColors.negative,
                )
            }
        }
    }
}

/**
 * Lays out a pending order as an icon, an optional event title above a market label with an
 * outcome tag, and the order cost on the right.
 */
@Composable
internal fun PendingOrderRow(order: OpenOrder) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PositionIcon(
            iconUrl = order.icon,
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Blank event titles are skipped, so no empty caption line takes up space.
            order.eventTitle?.takeIf { it.isNotBlank() }?.let { eventTitle ->
                Text(
                    text = eventTitle,
                    style = AppTheme.typography.caption2,
                    color = appColors.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = marketLabel(order),
                    style = AppTheme.typography.paragraph3,
                    color = appColors.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // The outcome tag appears only for a non-blank outcome name. When marketLabel
                // falls back to the outcome name, that name shows both as the label and as the
                // tag.
                order.outcomeName?.takeIf { it.isNotBlank() }?.let { outcomeName ->
                    DefaultTag(text = outcomeName)
                }
            }
        }

        // A null cost leaves the right side empty.
        order.cost?.let { cost ->
            Text(
                text = cost.toStringWithSymbol(),
                style = AppTheme.typography.paragraph3,
                color = appColors.title,
            )
        }
    }
}

/**
 * Shows the won or lost label, using the same success/negative colors as the P&L line.
 */
@Composable
private fun WonLostBadge(didWin: Boolean) {
    Text(
        text = stringResource(
            id = if (didWin) {
                R.string.predictions_position_won
            } else {
                R.string.predictions_position_lost
            },
        ),
        style = AppTheme.typography.caption2,
        color = if (didWin) appColors.success else appColors.negative,
    )
}

@Composable
private fun EmptyLabel(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.body2,
        color = appColors.body,
        textAlign = TextAlign.Center,
    )
}

/**
 * Uses grouping separators and up to two fraction digits and drops trailing zeros, so 1234.567
 * formats as "1,234.57" in a locale that uses commas. Separators follow the default locale.
 */
private val SIZE_FORMAT: DecimalFormat = DecimalFormat("#,##0.##")

/**
 * Uses marketTitle when it is not blank, otherwise outcomeName as it is (even blank), otherwise an
 * empty string.
 */
fun marketLabel(order: OpenOrder): String = order.marketTitle?.takeIf { it.isNotBlank() }
    ?: order.outcomeName
    ?: ""

/**
 * Builds "<size> <outcome> at <price>¢", leaving out the parts that are missing.
 * Returns null when nothing but blank text would remain.
 */
fun sizeOutcomeAtPrice(position: ClosedPosition): String? {
    // Worked example: size 10, outcome "Yes" and averagePrice 0.385 give "10 Yes at 38.5¢".
    // Without a price this is "10 Yes".
    val outcome = position.outcomeName.orEmpty()
    val outcomeAtPrice = position.averagePrice?.let { "$outcome at ${it.toCentsLabel()}" } ?: outcome
    // trim removes the trailing space when the outcome is empty, e.g. size 10 with no outcome and
    // no price gives "10". Without a size, the outcome part is returned only if it is not blank.
    return position.size?.toSizeLabel()?.let { "$it $outcomeAtPrice".trim() }
        ?: outcomeAtPrice.takeIf(String::isNotBlank)
}

/**
 * With pnl "+$5.00" and percentPnl "12%" this gives "+$5.00 (12%)". A null or blank percent
 * returns pnl unchanged.
 */
fun realizedPnlLabel(position: ClosedPosition, pnl: String): String {
    val percent = position.percentPnl?.takeIf(String::isNotBlank)
    return percent?.let { "$pnl ($it)" } ?: pnl
}

/**
 * Converts a 0–1 price to cents with one decimal, rounded half-up: 0.385 becomes "38.5¢", 0.12345
 * becomes "12.3¢" and 0.5 becomes "50.0¢". toPlainString avoids exponent notation.
 */
fun BigDecimal.toCentsLabel(): String =
    "${movePointRight(2).setScale(1, RoundingMode.HALF_UP).toPlainString()}¢"

// Share counts with up to two decimals, e.g. "10" or "0.38".
fun BigDecimal.toSizeLabel(): String = SIZE_FORMAT.format(this)
