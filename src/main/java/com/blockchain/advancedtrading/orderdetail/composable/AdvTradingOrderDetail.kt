/*
 * Shows the detail sheet for one advanced-trading order and connects it to a view model created
 * per order id. The public entry composable gets the view model and collects its one-off
 * navigation events while the lifecycle is at least STARTED. Each cancel result shows a pill, and
 * the sheet is closed when the cancel succeeded. It passes the collected view state to a private
 * screen, which builds the header from any available data and switches between a detail table, an
 * error card and a loading shimmer based on the resource kind. Private extension helpers turn the
 * LimitOrder case into type, quantity, total and price text, and two previews render a sample
 * order.
 */
package com.blockchain.advancedtrading.orderdetail.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Spacer
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingOrderStatus
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailDataViewState
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailIntent
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailNavigation
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailViewModel
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailViewState
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalErrorButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRowValue
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.advtrading.activity.composable.AdvTradingStatusValue
import com.blockchain.domaincomponents.advtrading.activity.composable.statusValue
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AdvTradingOrderDetail(
    orderId: String,
    close: () -> Unit,
) {
    // The pill host is read here during composition because composition locals cannot be read from
    // inside the LaunchedEffect coroutine below.
    val pill = localChromePillProvider.current
    // The orderId is both the store key and the construction parameter, so each order gets its own
    // view model instead of reusing the state of one opened earlier.
    val viewModel: AdvTradingOrderDetailViewModel =
        koinViewModel(
            scope = payloadScope,
            key = orderId,
            parameters = { parametersOf(orderId) },
        )

    val lifecycleOwner = LocalLifecycleOwner.current
    val navigation = viewModel.navigationEventFlow
    // Remembered on the flow and lifecycle owner so the lifecycle-gated flow is not rebuilt on
    // every recomposition. flowWithLifecycle pauses upstream collection below STARTED and resumes
    // it when the screen is started again.
    val navigationFlowWhenStarted = remember(navigation, lifecycleOwner) {
        navigation.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection restarts only when a different instance is supplied.
    // collectLatest cancels the handling of an earlier event that is still running when a newer
    // one arrives.
    LaunchedEffect(viewModel) {
        navigationFlowWhenStarted.collectLatest {
            when (it) {
                is AdvTradingOrderDetailNavigation.CanceledStatus -> {
                    // The isCanceled flag picks every pill attribute together. When true, the pill
                    // uses the success id, success text, check icon and Success type. When false,
                    // it uses the failure counterparts of each.
                    pill.show(
                        PillAlert(
                            id = if (it.isCanceled) {
                                "ADV_TRADING_ORDER_CANCEL_SUCCESS"
                            } else {
                                "ADV_TRADING_ORDER_CANCEL_FAILURE"
                            },
                            text = TextValue.IntResValue(
                                if (it.isCanceled) {
                                    R.string.order_cancel_success
                                } else {
                                    R.string.order_cancel_failure
                                }
                            ),
                            icon = if (it.isCanceled) Icons.Check else Icons.Error,
                            type = if (it.isCanceled) PillAlertType.Success else PillAlertType.Error
                        )
                    )
                    // the sheet is only dismissed once the order is actually canceled
                    if (it.isCanceled) {
                        close()
                    }
                }
            }
        }
    }

    // Reading the state through the delegate makes each new view state recompose this function,
    // which passes the order resource and the cancel button state down to the screen.
    val viewState: AdvTradingOrderDetailViewState by viewModel.viewState.collectAsStateLifecycleAware()
    val order = viewState.order
    val cancelOrderButtonState = viewState.cancelOrderButtonState
    // Remembered on the view model so the cancel lambda keeps the same identity across
    // recompositions, which lets the screen skip work when only unrelated state changes.
    val onCancel = remember(viewModel) {
        {
            viewModel.onIntent(AdvTradingOrderDetailIntent.CancelOrder)
        }
    }
    AdvTradingOrderDetailScreen(
        resource = order,
        cancelButtonState = cancelOrderButtonState,
        onCancel = onCancel,
        onClose = close
    )
}

@Composable
private fun AdvTradingOrderDetailScreen(
    resource: DataResource<out AdvTradingOrderDetailDataViewState>,
    cancelButtonState: ButtonState?,
    onCancel: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When no data is available, the header falls back to StackedIcon.None and an empty title,
        // so it still shows the close action while loading or after an error.
        val dataValue = resource.dataOrNull()
        // Rebuilt only when one of the two logo URLs changes. The asset logo is drawn in front and
        // the quote logo overlaps behind it.
        val stackedIcon = remember(dataValue?.assetLogo, dataValue?.quoteLogo) {
            dataValue
                ?.let { it.assetLogo to it.quoteLogo }
                ?.let { (assetLogo, quoteLogo) ->
                    StackedIcon.OverlappingPair(
                        front = ImageResource.Remote(url = assetLogo),
                        back = ImageResource.Remote(url = quoteLogo)
                    )
                }
        }
        SheetHeader(
            stackedIcon = stackedIcon ?: StackedIcon.None,
            title = dataValue?.let { it.typeValue() } ?: "",
            onClosePress = onClose
        )

        // animate only when the resource kind changes, not on every data update
        AnimatedContent(
            targetState = resource,
            contentKey = { it::class },
            label = "order"
        ) {
            Column(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The lambda branches on its own target state, not on the outer resource, so
                // outgoing content keeps drawing the state it was created with while the
                // transition runs. The Error case shows a generic card with no retry, and Loading
                // shows a three-row shimmer.
                when (it) {
                    is DataResource.Data -> Data(
                        detail = it.data,
                        cancelButtonState = cancelButtonState,
                        onCancel = onCancel
                    )

                    is DataResource.Error -> CardAlertError(
                        title = stringResource(R.string.common_error)
                    )

                    is DataResource.Loading -> ShimmerLoadingCard(
                        rowCount = 3,
                        showEndBlocks = false,
                        reversed = false
                    )
                }
            }
        }
    }
}

/**
 * Lists the order fields in a fixed order inside a rounded secondary-colour surface, then places
 * the optional cancel button below a weighted spacer.
 */
@Composable
private fun Data(
    detail: AdvTradingOrderDetailDataViewState,
    cancelButtonState: ButtonState?,
    onCancel: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Surface(
            shape = AppTheme.shapes.large,
            color = appColors.backgroundSecondary
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                KeyValueTableRow(
                    key = stringResource(R.string.type),
                    value = detail.typeValue()
                )
                // statusValue derives a display value from the status and the fill percent. It
                // yields either a Tag or a Text, and each is mapped to the matching table row
                // value type so the row can render it.
                KeyValueTableRow(
                    key = stringResource(R.string.common_status),
                    value = statusValue(detail.status, detail.filledPercent)
                        .let {
                            when (it) {
                                is AdvTradingStatusValue.Tag -> {
                                    KeyValueTableRowValue.Tag(tag = it.value)
                                }

                                is AdvTradingStatusValue.Text -> {
                                    KeyValueTableRowValue.Text(text = it.value)
                                }
                            }
                        },
                    valueColor = appColors.title

                )
                KeyValueTableRow(key = stringResource(R.string.quantity), value = detail.quantityValue())
                KeyValueTableRow(key = stringResource(R.string.common_total), value = detail.totalValue())
                // The label is formatted with the asset ticker, so for a BTC order the limit-price
                // key names BTC.
                KeyValueTableRow(
                    key = stringResource(R.string.asset_limit_price, detail.assetTicker),
                    value = detail.priceValue()
                )
                KeyValueTableRow(key = stringResource(R.string.fees), value = detail.fee)
                // This row takes two values: the percent with a suffix, for example 35 becomes
                // "35%", followed by the filled amount such as "10 BTC".
                KeyValueTableRow(
                    title = stringResource(R.string.percent_filled),
                    values = listOf("${detail.filledPercent}%", detail.filledAmount)
                )
                KeyValueTableRow(key = stringResource(R.string.created_on), value = detail.createdAt)
                // The expiry row appears only when expiresAt is non-null, so the table has one row
                // fewer for orders without an expiry.
                detail.expiresAt?.let {
                    KeyValueTableRow(key = stringResource(R.string.expiry_date), value = it)
                }
                KeyValueTableRow(key = stringResource(R.string.order_id), value = detail.orderId)
            }
        }
        // The weight makes the spacer take the column's leftover height, which pushes the cancel
        // button to the bottom of the sheet.
        Spacer(modifier = Modifier.weight(1f))

        // A null state hides the button entirely, which is different from passing a disabled state
        // that would still show it.
        if (cancelButtonState != null) {
            MinimalErrorButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.cancel_order),
                state = cancelButtonState,
                testTag = "CANCEL_ORDER",
                onClick = onCancel
            )
        }
    }
}

/**
 * Composable because it resolves string resources. It maps Buy to the limit-buy label and Sell to
 * the limit-sell label, and it is used for both the header title and the type row.
 */
@Composable
private fun AdvTradingOrderDetailDataViewState.typeValue() =
    when (this) {
        is AdvTradingOrderDetailDataViewState.LimitOrder -> {
            when (direction) {
                AdvTradingDirection.Buy -> stringResource(id = R.string.limit_buy_order)
                AdvTradingDirection.Sell -> stringResource(id = R.string.limit_sell_order)
            }
        }
    }

/**
 * The quantity row shows the order's asset amount, for example "123 BTC".
 */
@Composable
private fun AdvTradingOrderDetailDataViewState.quantityValue() =
    when (this) {
        is AdvTradingOrderDetailDataViewState.LimitOrder -> {
            assetAmount
        }
    }

/**
 * The total row shows the quote-side amount, for example "12300 USDT".
 */
@Composable
private fun AdvTradingOrderDetailDataViewState.totalValue() =
    when (this) {
        is AdvTradingOrderDetailDataViewState.LimitOrder -> {
            quoteAmount
        }
    }

/**
 * The price shown under the limit-price label is the order's price string, for example "100 USDT".
 */
@Composable
private fun AdvTradingOrderDetailDataViewState.priceValue() =
    when (this) {
        is AdvTradingOrderDetailDataViewState.LimitOrder -> {
            price
        }
    }

/**
 * Previews an open buy order that is 35% filled, with an expiry date and an enabled cancel button.
 */
@Preview(showBackground = true, widthDp = 420)
@Composable
private fun PreviewAdvTradingEnterAmountScreen() {
    AdvTradingOrderDetailScreen(
        resource = DataResource.Data(
            AdvTradingOrderDetailDataViewState.LimitOrder(
                direction = AdvTradingDirection.Buy,
                status = AdvTradingOrderStatus.Open,
                filledPercent = 35,
                filledAmount = "10 BTC",
                assetTicker = "BTC",
                assetLogo = "",
                quoteLogo = "",
                createdAt = "Sept 27, 2024 12:23pm",
                expiresAt = "Dec 27, 2024 12:23pm",
                assetAmount = "123 BTC",
                quoteAmount = "12300 USDT",
                price = "100 USDT",
                fee = "3 USDT",
                orderId = "orderid"
            )
        ),
        cancelButtonState = ButtonState.Enabled,
        onCancel = {},
        onClose = {}
    )
}

/**
 * Uses the same data as the first preview except for the Complete status, so the two previews show
 * how the status row differs between an open and a completed order.
 */
@Preview(showBackground = true, widthDp = 420)
@Composable
private fun PreviewAdvTradingEnterAmountScreen2() {
    AdvTradingOrderDetailScreen(
        resource = DataResource.Data(
            AdvTradingOrderDetailDataViewState.LimitOrder(
                direction = AdvTradingDirection.Buy,
                status = AdvTradingOrderStatus.Complete,
                filledPercent = 35,
                filledAmount = "10 BTC",
                assetTicker = "BTC",
                assetLogo = "",
                quoteLogo = "",
                createdAt = "Sept 27, 2024 12:23pm",
                expiresAt = "Dec 27, 2024 12:23pm",
                assetAmount = "123 BTC",
                quoteAmount = "12300 USDT",
                price = "100 USDT",
                fee = "3 USDT",
                orderId = "orderid"
            )
        ),
        cancelButtonState = ButtonState.Enabled,
        onCancel = {},
        onClose = {}
    )
}
