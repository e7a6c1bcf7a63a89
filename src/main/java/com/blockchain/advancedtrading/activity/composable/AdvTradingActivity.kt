/*
 * Shows the user's limit orders for advanced trading. The entry composable gets a view model from
 * the payload scope and asks it to reload whenever the screen resumes. It then passes the view
 * model's order state to a stateless screen, and a tap navigates to that order's detail. The
 * screen switches between loading, error and data layouts. For data it splits orders into open
 * ones and every other status, and shows each group as a headed section of rounded rows.
 */
package com.blockchain.advancedtrading.activity.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingOrderStatus
import com.blockchain.advancedtrading.navigation.toAdvTradingOrderDetail
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityIntent
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingOrderViewState
import com.blockchain.domaincomponents.advtrading.activity.composable.AdvTradingActivityItem
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AdvTradingActivity(
    onBackPressed: () -> Unit
) {
    // The nav controller is read from the composition local here, but it is used only inside the
    // click lambda built below.
    val navController = LocalNavControllerProvider.current
    // The view model is resolved through Koin in the payload scope and gets a single null
    // parameter.
    val viewModel: AdvTradingActivityViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(null) }
    )
    // Keyed on Unit, this block runs on every ON_RESUME rather than only on first composition, so
    // orders are reloaded each time the screen comes back to the foreground. The API requires the
    // trailing onPauseOrDispose, which is empty because there is nothing to cancel.
    LifecycleResumeEffect(Unit) {
        viewModel.onIntent(AdvTradingActivityIntent.LoadData())
        onPauseOrDispose { }
    }

    // One-off events from the view model are ignored. The click lambda is remembered against
    // navController, so the same instance is passed down across state updates until the controller
    // changes.
    MviScreen(
        viewModel = viewModel,
        onEventReceived = {},
    ) { state ->
        val onClick = remember(navController) {
            { order: AdvTradingOrderViewState ->
                navController.toAdvTradingOrderDetail(order.orderId)
            }
        }
        AdvTradingActivityScreen(
            orders = state.orders,
            onClick = onClick,
            onBackPressed = onBackPressed
        )
    }
}

/**
 * Stateless rendering of the order list, so the previews can drive it directly with fixed data.
 */
@Composable
fun AdvTradingActivityScreen(
    orders: DataResource<List<AdvTradingOrderViewState>>,
    onClick: (order: AdvTradingOrderViewState) -> Unit,
    onBackPressed: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.limit_orders),
            onBackButtonClick = onBackPressed,
        )
        // Because contentKey is the resource's class, the transition only animates when the state
        // changes kind, such as Loading to Data or Data to Error. A new Data value with a
        // different list replaces the content without a cross-fade.
        AnimatedContent(
            targetState = orders,
            label = "orders",
            contentKey = { it::class },
        ) { orders ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(AppTheme.dimensions.smallSpacing)
            ) {
                when (orders) {
                    is DataResource.Data -> {
                        LazyColumn {
                            // Open orders go in the first section. The next filter is this one's
                            // complement, so each order lands in exactly one section. The first
                            // preview's Open, Open, Rejected and Complete orders give two rows
                            // under each header.
                            val openOrders = orders.data.filter { it.status == AdvTradingOrderStatus.Open }
                            orderItems(
                                title = { stringResource(R.string.adv_trading_open_orders) },
                                orders = openOrders,
                                onClick = onClick
                            )
                            // Every status other than Open, including Rejected and Complete,
                            // counts as closed.
                            val closedOrders = orders.data.filter { it.status != AdvTradingOrderStatus.Open }
                            orderItems(
                                title = { stringResource(R.string.adv_trading_closed_orders) },
                                orders = closedOrders,
                                onClick = onClick
                            )
                        }
                    }
                    // Loading shows a shimmer placeholder. Error shows only a generic message, and
                    // the error's own details are not displayed.
                    DataResource.Loading -> ShimmerLoadingCard()
                    is DataResource.Error -> CardAlertError(
                        title = stringResource(R.string.limit_orders),
                        description = stringResource(R.string.common_error)
                    )
                }
            }
        }
    }
}

/**
 * The title is a composable lambda because this LazyListScope builder is not itself composable.
 * stringResource can therefore only be called inside the item block.
 */
private fun LazyListScope.orderItems(
    title: @Composable () -> String,
    orders: List<AdvTradingOrderViewState>,
    onClick: (order: AdvTradingOrderViewState) -> Unit
) {
    // An empty group adds nothing, so its header does not appear either.
    if (orders.isEmpty()) {
        return
    }
    item {
        TableRowHeader(title = title())
    }
    paddedRoundedCornersItems(
        items = orders,
        key = { it.orderId },
        paddingValues = {
            PaddingValues(top = AppTheme.dimensions.tinySpacing, bottom = AppTheme.dimensions.smallSpacing)
        },
    ) { order ->
        val onItemClick = remember(onClick, order) { { onClick(order) } }
        // onItemClick is remembered per onClick and order pair, so each row keeps a stable
        // callback that passes its own order.
        AdvTradingActivityItem(order, onItemClick)
    }
}

@Preview
@Composable
private fun PreviewAdvTradingActivityScreen() {
    // This preview mixes open, rejected and complete orders so that both sections render.
    AdvTradingActivityScreen(
        orders = DataResource.Data(
            listOf(
                AdvTradingOrderViewState.LimitOrder(
                    orderId = "1",
                    AdvTradingDirection.Buy,
                    AdvTradingOrderStatus.Open,
                    35,
                    "BTC",
                    "",
                    "USDT",
                    "",
                    "123 BTC",
                    "12300 USDT",
                    "100 USDT"
                ),
                AdvTradingOrderViewState.LimitOrder(
                    orderId = "2",
                    AdvTradingDirection.Buy,
                    AdvTradingOrderStatus.Open,
                    35,
                    "BTC",
                    "",
                    "USDT",
                    "",
                    "123 BTC",
                    "12300 USDT",
                    "100 USDT"
                ),
                AdvTradingOrderViewState.LimitOrder(
                    orderId = "3",
                    AdvTradingDirection.Buy,
                    AdvTradingOrderStatus.Rejected,
                    35,
                    "BTC",
                    "",
                    "USDT",
                    "",
                    "123 BTC",
                    "12300 USDT",
                    "100 USDT"
                ),
                AdvTradingOrderViewState.LimitOrder(
                    orderId = "4",
                    AdvTradingDirection.Buy,
                    AdvTradingOrderStatus.Complete,
                    35,
                    "BTC",
                    "",
                    "USDT",
                    "",
                    "123 BTC",
                    "12300 USDT",
                    "100 USDT"
                )
            )
        ),
        onClick = {},
        onBackPressed = {}
    )
}

@Preview
@Composable
private fun PreviewAdvTradingActivityScreen2() {
    // This preview has only open orders, so the closed section and its header are left out
    // entirely.
    AdvTradingActivityScreen(
        orders = DataResource.Data(
            listOf(
                AdvTradingOrderViewState.LimitOrder(
                    orderId = "1",
                    AdvTradingDirection.Buy,
                    AdvTradingOrderStatus.Open,
                    35,
                    "BTC",
                    "",
                    "USDT",
                    "",
                    "123 BTC",
                    "12300 USDT",
                    "100 USDT"
                ),
                AdvTradingOrderViewState.LimitOrder(
                    orderId = "2",
                    AdvTradingDirection.Buy,
                    AdvTradingOrderStatus.Open,
                    35,
                    "BTC",
                    "",
                    "USDT",
                    "",
                    "123 BTC",
                    "12300 USDT",
                    "100 USDT"
                )
            )
        ),
        onClick = {},
        onBackPressed = {}
    )
}
