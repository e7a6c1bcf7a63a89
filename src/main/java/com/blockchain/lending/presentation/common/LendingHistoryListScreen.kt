/*
 * Renders a lending-history screen: a navigation bar above content that switches on a DataResource
 * between an error card, a loading shimmer and a scrolling list of history rows. While the list is
 * shown, a derived value tracks how close the user has scrolled to the end and calls
 * onLoadNextPage. An optional shimmer footer stands in for the page being fetched. The previews
 * below render the data, interest, loading and error states with fixed sample values.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import java.util.Calendar
import java.util.Objects

/**
 * Rows get a click handler only when onItemClick is non-null. The caller owns paging: it must
 * append the next page to resource and decide when showFooter is true.
 */
@Composable
fun LendingHistoryListScreen(
    title: String,
    resource: DataResource<List<LendingHistory>>,
    showFooter: Boolean,
    onItemClick: ((LendingHistory) -> Unit)? = null,
    onLoadNextPage: () -> Unit,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
    ) {
        NavigationBar(
            title = title,
            onBackButtonClick = onBackClick
        )

        // The content is keyed on the resource's class. Moving from one Data list to a longer one
        // therefore updates the list in place rather than animating to a new one. Only a change
        // between Error, Loading and Data animates.
        AnimatedContent(
            targetState = resource,
            label = "historyList",
            contentKey = { it::class }
        ) { resource ->
            Column(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
            ) {
                when (resource) {
                    is DataResource.Error -> CardAlertError(
                        title = title,
                        description = stringResource(id = R.string.common_error)
                    )

                    DataResource.Loading -> ShimmerLoadingCard()
                    is DataResource.Data -> {
                        // The scroll state lives inside the Data branch, so it starts fresh
                        // whenever the content switches back to Data from Loading or Error.
                        val listState = rememberLazyListState()

                        // Request the next page once the last visible item is within 3 of the end
                        val shouldSupportLoading by remember {
                            derivedStateOf {
                                // When no item is visible yet, the index falls back to 0.
                                val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                                val totalItemCount = listState.layoutInfo.totalItemsCount

                                // With 20 items in the list, index 17 is the first that triggers a
                                // load, since 17 >= 20 - 3. With an empty list, the count check
                                // stops any request.
                                totalItemCount > 0 && lastVisibleItemIndex >= (totalItemCount - 3)
                            }
                        }

                        // The effect is also keyed on the item count. If a page arrives while the
                        // user is still near the end, the flag stays true, and the new count
                        // restarts the effect so another page is requested. Keyed on the flag
                        // alone, a flag stuck at true would request only once.
                        LaunchedEffect(shouldSupportLoading, listState.layoutInfo.totalItemsCount) {
                            if (shouldSupportLoading) {
                                onLoadNextPage()
                            }
                        }

                        LazyColumn(
                            state = listState,
                        ) {
                            // Rows are keyed by id, so ids need to be unique across every loaded
                            // page.
                            roundedCornersItems(
                                items = resource.data,
                                key = { item -> item.id }
                            ) { item ->
                                val onClickItem = onItemClick?.let {
                                    // Remembering the lambda per callback and item gives each row
                                    // a stable handler across recompositions. When onItemClick is
                                    // null, the row receives null.
                                    remember(onItemClick, item) { { onItemClick(item) } }
                                }
                                LendingActivityTableRow(history = item, onClick = onClickItem)
                            }
                            // The footer is a list item too, so it adds one to totalItemsCount and
                            // moves the load threshold by one.
                            if (showFooter) {
                                // The footer is the next page's loading row.
                                item {
                                    ShimmerLoadingCard()
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewLendingHistoryListScreenWithData() {
    // The sample list has one deposit, one borrow and one withdraw, all sharing the same amounts
    // and the current time.
    val list = listOf(
        LendingHistory.Deposit(
            id = "d1",
            date = Calendar.getInstance(),
            cryptoAmount = previewBTCAmount,
            fiatAmount = previewUSDAmount
        ),
        LendingHistory.Borrow(
            id = "b1",
            date = Calendar.getInstance(),
            cryptoAmount = previewBTCAmount,
            fiatAmount = previewUSDAmount,
            loanId = "loan1"
        ),
        LendingHistory.Withdraw(
            id = "w1",
            date = Calendar.getInstance(),
            cryptoAmount = previewBTCAmount,
            fiatAmount = previewUSDAmount,
        )
    )

    LendingHistoryListScreen(
        title = "Activity",
        resource = DataResource.Data(list),
        showFooter = false,
        onLoadNextPage = {},
        onBackClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLendingHistoryListScreenInterest() {
    // The Interest entries pass the current time through requireNonNull before use.
    LendingHistoryListScreen(
        title = "Interest History",
        resource = DataResource.Data(
            listOf(
                LendingHistory.Interest(
                    id = "i1",
                    date = Objects.requireNonNull(Calendar.getInstance()),
                    cryptoAmount = previewBTCAmount,
                    fiatAmount = previewUSDAmount
                ),
                LendingHistory.Interest(
                    id = "i2",
                    date = Objects.requireNonNull(Calendar.getInstance()),
                    cryptoAmount = previewBTCAmount,
                    fiatAmount = previewUSDAmount
                )
            )
        ),
        showFooter = false,
        onLoadNextPage = {},
        onBackClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLendingHistoryListScreenLoading() {
    // Loading shows only the shimmer card, so no paging happens in this state.
    LendingHistoryListScreen(
        title = "Activity",
        resource = DataResource.Loading,
        showFooter = false,
        onLoadNextPage = {},
        onBackClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLendingHistoryListScreenError() {
    // An Error with an empty exception still shows the generic common_error text under the screen
    // title.
    LendingHistoryListScreen(
        title = "Activity",
        resource = DataResource.Error(Exception()),
        showFooter = false,
        onLoadNextPage = {},
        onBackClick = {}
    )
}
