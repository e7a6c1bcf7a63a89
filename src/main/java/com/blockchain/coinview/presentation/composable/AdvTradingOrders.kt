package com.blockchain.coinview.presentation.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityIntent
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.domaincomponents.advtrading.activity.composable.AdvTradingActivityItem
import com.blockchain.stringResources.R

/** The asset's limit orders (the latest few; none, nothing shown): a row opens its detail, "See all" the list. */
@Composable
internal fun AdvTradingOrders(
    advTradingOrdersViewModel: AdvTradingActivityViewModel,
    orderOnClick: (String) -> Unit,
    viewAllOnClick: () -> Unit,
) {
    LaunchedEffect(advTradingOrdersViewModel) { advTradingOrdersViewModel.onIntent(AdvTradingActivityIntent.LoadData()) }
    val state by advTradingOrdersViewModel.viewState.collectAsStateLifecycleAware()
    val orders = state.orders.dataOrNull()?.takeIf { it.isNotEmpty() } ?: return
    Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
        TableRowHeader(
            title = stringResource(R.string.limit_orders),
            afterTitle = stringResource(R.string.coinview_activity_see_all),
            afterTitleOnClick = viewAllOnClick
        )
        orders.take(MAX_ORDERS).forEach { order -> AdvTradingActivityItem(order) { orderOnClick(order.orderId) } }
    }
}

private const val MAX_ORDERS = 5
