/*
 * Renders the custodial activity screen, with a stateful entry point and a stateless content
 * composable. The entry point gets its view model from the Koin payload scope and sends a first
 * load with the given filters. It also forwards travel-rule results from the back stack and maps
 * view state plus callbacks into CustodialActivityContent. The content shows a search bar above an
 * animated switch between loading, error and a paged list grouped by groupForList. In that list,
 * pending items come first, then monthly buckets from newest to oldest.
 */
package com.blockchain.home.presentation.unifiedcustodialactivity.list

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import com.blockchain.domain.custodialactivity.CustodialActivityState
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.presentation.custodialactivity.CustodialActivityIntent
import com.blockchain.presentation.custodialactivity.CustodialActivityTableRow
import com.blockchain.presentation.custodialactivity.CustodialActivityViewModel
import com.blockchain.presentation.custodialactivity.CustodialActivityViewState
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewETHAmount
import com.blockchain.presentation.preview.previewEUR
import com.blockchain.stringResources.R
import com.blockchain.utils.getMonthName
import com.blockchain.utils.toMonthAndYear
import com.blockchain.utils.toUtcIso8601
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CustodialActivity(
    currency: Currency? = null,
    categories: List<CustodialActivityCategory>? = null,
    entry: NavBackStackEntry,
    onBack: () -> Unit,
    onActivityClick: ((CustodialActivity) -> Unit)? = null
) {
    // Resolved from payloadScope, so this view model lives in that Koin scope rather than in a
    // plain module.
    val model: CustodialActivityViewModel = koinViewModel(scope = payloadScope)

    // Keyed on Unit, so LoadData is sent once each time this composable enters composition, and
    // not again on recomposition; null filters are passed through as they are.
    LaunchedEffect(Unit) {
        model.onIntent(CustodialActivityIntent.LoadData(currency, categories))
    }

    // Each String that the lambda receives for this key from the back stack entry is forwarded to
    // the view model as the id of the transaction whose travel rule was submitted.
    CollectStateUpdates(entry, "travelRuleSubmittedTxId") { txId: String ->
        model.onIntent(CustodialActivityIntent.TravelRuleSubmittedForTransaction(txId))
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the lifecycle-bound wrapper is built again
    // only when one of them changes; events pass through only while the lifecycle is at least
    // STARTED.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(model) {
        // this screen has no navigation events to handle
        navEventsFlowLifecycleAware.collectLatest { }
    }

    // Collected with lifecycle awareness and read through a delegate, so each read of state below
    // subscribes this composable to recomposition.
    val state: CustodialActivityViewState by model.viewState.collectAsStateLifecycleAware()
    CustodialActivityContent(
        query = state.query,
        resource = state.transactions,
        isLoadingNextPage = state.isLoadingNextPage,
        searching = state.isSearching,
        onSearchQueryChanged = { query ->
            model.onIntent(CustodialActivityIntent.SearchQueryChanged(query))
        },
        onLoadNextPage = { model.onIntent(CustodialActivityIntent.LoadNextPage) },
        onActivityClick = onActivityClick,
        onBack = onBack,
    )
}

/**
 * Takes plain values and callbacks and holds no view model, which lets the previews at the end of
 * the file drive it directly.
 */
@Composable
private fun CustodialActivityContent(
    query: String,
    resource: DataResource<List<CustodialActivity>>,
    isLoadingNextPage: Boolean,
    searching: Boolean,
    onSearchQueryChanged: (String) -> Unit,
    onLoadNextPage: () -> Unit,
    onActivityClick: ((CustodialActivity) -> Unit)?,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.ma_home_activity_title),
            onBackButtonClick = onBack
        )
        CancelableOutlinedSearch(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.smallSpacing
            ),
            value = query,
            placeholder = stringResource(R.string.common_search),
            onQueryChanged = onSearchQueryChanged
        )
        // contentKey is the resource's class, so the transition animates only when the kind
        // changes, such as Loading to Data; a new Data list replaces the old one in place without
        // animating.
        AnimatedContent(
            targetState = resource,
            label = "custodialActivityList",
            contentKey = { it::class }
        ) { dataResource ->
            when (dataResource) {
                DataResource.Loading -> {
                    ShimmerLoadingCard(
                        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    )
                }

                is DataResource.Error -> {
                    CardAlertError(
                        title = stringResource(R.string.ma_home_activity_title),
                        description = stringResource(R.string.common_error),
                    )
                }

                is DataResource.Data -> {
                    // Grouping is redone only when the data list changes by equality, not on every
                    // recomposition, for example while paging flags toggle.
                    val grouped = remember(dataResource.data) {
                        groupForList(dataResource.data)
                    }
                    val listState: LazyListState = rememberLazyListState()
                    // true once the last visible item is within the last three items (or the list is empty)
                    val shouldLoadMore by remember {
                        derivedStateOf {
                            // With no visible items this falls back to index 0, so the threshold
                            // check below still has a number to compare.
                            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                            val totalItems = listState.layoutInfo.totalItemsCount
                            // Worked example: with 20 items (headers and the loading row count
                            // too), the threshold is 17, so showing index 17 or beyond yields
                            // true. With 2 items the threshold is -1, so any visible item yields
                            // true.
                            totalItems == 0 || lastVisibleItem >= (totalItems - 3)
                        }
                    }
                    // Keyed on both values, so the effect runs again when a page finishes loading
                    // while the user is still near the end, and it keeps requesting pages until
                    // the list extends past the threshold. An empty list also triggers a request,
                    // because of the zero-items case.
                    LaunchedEffect(shouldLoadMore, isLoadingNextPage) {
                        if (shouldLoadMore && !isLoadingNextPage) {
                            onLoadNextPage()
                        }
                    }
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(
                            start = AppTheme.dimensions.smallSpacing,
                            end = AppTheme.dimensions.smallSpacing,
                            bottom = AppTheme.dimensions.smallSpacing,
                        ),
                    ) {
                        // LazyColumn rejects duplicate keys, so header keys, transaction ids and
                        // "loading_next_page" must never collide; index is used only to pick the
                        // first header's padding.
                        grouped.forEachIndexed { index, (key, items) ->
                            stickyHeader(key = "header_${key.id}") {
                                Text(
                                    text = label(key),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(AppColors.background.copy(alpha = 0.8f))
                                        .padding(
                                            top = if (index == 0) {
                                                // The first header gets the smaller top padding
                                                // because the list's contentPadding adds nothing at
                                                // the top, which keeps it close to the search field.
                                                AppTheme.dimensions.verySmallSpacing
                                            } else {
                                                AppTheme.dimensions.smallSpacing
                                            },
                                            bottom = AppTheme.dimensions.verySmallSpacing
                                        ),
                                    color = AppColors.title,
                                    style = AppTheme.typography.body3,
                                )
                            }
                            // Each group's rows are keyed by transaction id, so rows keep their
                            // identity when a new page or search result reorders the list.
                            roundedCornersItems(
                                items = items,
                                key = { transaction -> transaction.id },
                            ) { transaction ->
                                CustodialActivityTableRow(
                                    activity = transaction,
                                    onClick = onActivityClick?.let { { it(transaction) } }
                                )
                            }
                        }
                        // This placeholder is appended after every group and counts toward
                        // totalItemsCount while it is shown.
                        if (isLoadingNextPage) {
                            item("loading_next_page") {
                                ShimmerLoadingCard(
                                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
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
 * A Month key's timestamp is turned back into a Calendar in the device's default time zone, which
 * matches how monthStartMillis built it.
 */
@Composable
private fun label(key: GroupKey): String = when (key) {
    GroupKey.Pending -> stringResource(R.string.common_pending)
    is GroupKey.Month -> Calendar.getInstance().apply { timeInMillis = key.timestamp }.format()
}

/**
 * Compares this calendar's year with the current year. A bucket from this year is shown with
 * getMonthName, and one from an earlier year with toMonthAndYear, so headers from different years
 * stay distinct.
 */
fun Calendar.format(): String {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    return if (this[Calendar.YEAR] == currentYear) {
        getMonthName()
    } else {
        toMonthAndYear()
    }
}

/**
 * Truncates createdAt to the first millisecond of its month in the default time zone. For example,
 * the 17th at 14:05:30.250 becomes the 1st at 00:00:00.000 of that month, so every item from one
 * month shares one bucket key.
 */
fun CustodialActivity.monthStartMillis(): Long =
    Calendar.getInstance().apply {
        time = this@monthStartMillis.createdAt
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

/**
 * Pending items form one group no matter which month they fall in, and the rest are bucketed by
 * month. Worked with the first preview: id 1 (pending) goes to Pending, id 2 (failed, now) to this
 * month, id 3 to last month and id 4 to last year, giving four groups in that order. Empty input
 * gives an empty list.
 */
fun groupForList(data: List<CustodialActivity>): List<Pair<GroupKey, List<CustodialActivity>>> {
    val pending = data
        .filter { it.state == CustodialActivityState.PENDING }
        .sortedByDescending { it.createdAt }
    val nonPending = data.filterNot { it.state == CustodialActivityState.PENDING }
    val monthly = nonPending
        .groupBy { it.monthStartMillis() }
        .toSortedMap(compareByDescending { it })
        .mapKeys { (ts, _) -> GroupKey.Month(ts) }
        .map { (groupKey, list) ->
            groupKey to list.sortedByDescending { it.createdAt }
        }

    // The Pending group is added only if it has items, so no empty Pending header is ever shown.
    return buildList {
        if (pending.isNotEmpty()) add(GroupKey.Pending to pending)
        addAll(monthly)
    }
}

@Preview
@Composable
private fun PreviewCustodialActivityWithData() {
    // These timestamps span the current month, the previous month and the previous year, so the
    // preview shows the Pending header and both header formats from Calendar.format.
    val now = Calendar.getInstance()
    val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
    val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
    CustodialActivityContent(
        query = "",
        resource = DataResource.Data(
            data = listOf(
                previewActivity(
                    id = "1",
                    category = CustodialActivityCategory.FIAT_WITHDRAWAL,
                    amountSent = Money.fromMajor(previewEUR, BigDecimal("5.50")),
                    state = CustodialActivityState.PENDING,
                    createdAt = now.time
                ),
                previewActivity(
                    id = "2",
                    category = CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
                    amountSent = Money.fromMajor(previewEUR, BigDecimal("100.00")),
                    amountReceived = previewETHAmount,
                    state = CustodialActivityState.FAILED,
                    createdAt = now.time,
                ),
                previewActivity(
                    id = "3",
                    category = CustodialActivityCategory.CUSTODIAL_MARKET_SELL,
                    amountSent = previewBTCAmount,
                    amountReceived = Money.fromMajor(previewEUR, BigDecimal("200.00")),
                    createdAt = lastMonth.time,
                ),
                previewActivity(
                    id = "4",
                    category = CustodialActivityCategory.SAVING_INTERESTS,
                    amountReceived = previewETHAmount,
                    createdAt = lastYear.time
                )
            )
        ),
        onSearchQueryChanged = {},
        onLoadNextPage = {},
        onActivityClick = {},
        onBack = {},
        searching = false,
        isLoadingNextPage = false
    )
}

/**
 * Shows one list item followed by the next-page shimmer row that isLoadingNextPage adds.
 */
@Preview
@Composable
private fun PreviewCustodialActivityLoadingNextPage() {
    CustodialActivityContent(
        query = "",
        resource = DataResource.Data(
            data = listOf(
                previewActivity(
                    id = "1",
                    category = CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
                    amountSent = Money.fromMajor(previewEUR, BigDecimal("100.00")),
                    amountReceived = previewETHAmount,
                ),
            ),
        ),
        onSearchQueryChanged = {},
        onLoadNextPage = {},
        onActivityClick = {},
        onBack = {},
        searching = false,
        isLoadingNextPage = true
    )
}

/**
 * Shows the shimmer card that AnimatedContent picks for DataResource.Loading.
 */
@Preview
@Composable
private fun PreviewCustodialActivityLoading() {
    CustodialActivityContent(
        query = "",
        resource = DataResource.Loading,
        onSearchQueryChanged = {},
        onLoadNextPage = {},
        onActivityClick = {},
        onBack = {},
        searching = false,
        isLoadingNextPage = false
    )
}

/**
 * Shows the error card that any DataResource.Error produces, whatever its exception.
 */
@Preview
@Composable
private fun PreviewCustodialActivityError() {
    CustodialActivityContent(
        query = "",
        resource = DataResource.Error(Exception()),
        onSearchQueryChanged = {},
        onLoadNextPage = {},
        onActivityClick = {},
        onBack = {},
        searching = false,
        isLoadingNextPage = false
    )
}

/**
 * Builds an activity for previews: a fixed 5.00 EUR amount fills the fifth constructor argument,
 * and createdAt is passed as a UTC ISO-8601 string. Every later argument is an empty list or null,
 * and the state defaults to COMPLETED with the current time.
 */
fun previewActivity(
    id: String,
    category: CustodialActivityCategory,
    amountSent: Money? = null,
    amountReceived: Money? = null,
    state: CustodialActivityState = CustodialActivityState.COMPLETED,
    createdAt: Date = Date(),
): CustodialActivity {
    return CustodialActivity(
        id,
        category,
        amountSent,
        amountReceived,
        Money.fromMajor(previewEUR, BigDecimal("5.00")),
        state,
        createdAt.toUtcIso8601(),
        emptyList(),
        emptyList(),
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )
}
