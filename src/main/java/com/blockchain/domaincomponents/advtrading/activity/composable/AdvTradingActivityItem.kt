/*
 * Renders one advanced-trading order as a clickable row in an activity list.
 * AdvTradingActivityItem reads the order view state and builds a localized title, a localized
 * description and a status value from it. It hands these plain values to
 * AdvTradingActivityTableRow, which only lays them out and does no formatting. The title and
 * description helpers branch on the order subtype and on the direction, so a new order kind or
 * direction needs branches in both. Every helper calls stringResource, so each one must run inside
 * composition.
 */
package com.blockchain.domaincomponents.advtrading.activity.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingOrderStatus
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tag.Tag
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingOrderViewState
import com.blockchain.image.LogoValue
import com.blockchain.stringResources.R

/**
 * onOrderClicked is passed through unchanged as the row's click handler, so the row itself holds
 * no order identity.
 */
@Composable
fun AdvTradingActivityItem(
    state: AdvTradingOrderViewState,
    onOrderClicked: () -> Unit
) {
    val assetLogo = state.assetLogo
    val quoteLogo = state.quoteLogo
    AdvTradingActivityTableRow(
        assetLogo = assetLogo,
        quoteLogo = quoteLogo,
        title = title(orderState = state),
        description = description(orderState = state),
        statusValue = statusValue(status = state.status, filledPercent = state.filledPercent),
        onOrderClicked = onOrderClicked
    )
}

@Composable
private fun title(orderState: AdvTradingOrderViewState): String {
    // The when is an expression over the state type, so any added subtype of
    // AdvTradingOrderViewState fails to compile until it gets a branch here.
    return when (orderState) {
        is AdvTradingOrderViewState.LimitOrder -> {
            // Direction only chooses the string resource; both resources take the asset ticker as
            // their single argument.
            when (orderState.direction) {
                AdvTradingDirection.Buy -> {
                    stringResource(
                        id = R.string.limit_buy_ticker,
                        orderState.assetTicker
                    )
                }
                AdvTradingDirection.Sell -> {
                    stringResource(
                        id = R.string.limit_sell_ticker,
                        orderState.assetTicker
                    )
                }
            }
        }
    }
}

@Composable
private fun description(orderState: AdvTradingOrderViewState): String {
    return when (orderState) {
        is AdvTradingOrderViewState.LimitOrder -> {
            // For Buy, the first amount argument is the quote amount and the second is the asset
            // amount; for Sell the two swap, so the local names match their contents only for Buy.
            // Example: a Sell with assetAmount 0.5 and quoteAmount 1000 passes 0.5 first and 1000
            // second.
            val quoteAmount = when (orderState.direction) {
                AdvTradingDirection.Buy -> {
                    orderState.quoteAmount
                }
                AdvTradingDirection.Sell -> {
                    orderState.assetAmount
                }
            }
            val assetAmount = when (orderState.direction) {
                AdvTradingDirection.Buy -> {
                    orderState.assetAmount
                }
                AdvTradingDirection.Sell -> {
                    orderState.quoteAmount
                }
            }
            // The ticker and price arguments keep the same positions for both directions and only
            // the two amounts move, so any change to the format string must keep these five
            // positional arguments aligned.
            stringResource(
                id = R.string.limit_order_description,
                quoteAmount,
                assetAmount,
                orderState.assetTicker,
                orderState.quoteTicker,
                orderState.price
            )
        }
    }
}

@Composable
fun statusValue(status: AdvTradingOrderStatus, filledPercent: Int): AdvTradingStatusValue = when (status) {
    AdvTradingOrderStatus.Open -> {
        // Only open orders show progress. filledPercent is printed as given, so 40 becomes "40%",
        // and it is ignored for every other status.
        AdvTradingStatusValue.Text(value = "$filledPercent%")
    }
    AdvTradingOrderStatus.Complete -> {
        // The finished states become tags whose type sets their look: Success for complete,
        // Warning for expired, Default for cancelled and Error for rejected.
        AdvTradingStatusValue.Tag(
            TagViewState(
                value = stringResource(id = R.string.order_complete),
                type = TagType.Success()
            )
        )
    }
    AdvTradingOrderStatus.Expired -> {
        AdvTradingStatusValue.Tag(
            TagViewState(
                value = stringResource(id = R.string.expired),
                type = TagType.Warning()
            )
        )
    }
    AdvTradingOrderStatus.Cancelled -> {
        AdvTradingStatusValue.Tag(
            TagViewState(
                value = stringResource(id = R.string.canceled),
                type = TagType.Default()
            )
        )
    }
    AdvTradingOrderStatus.Rejected -> {
        AdvTradingStatusValue.Tag(
            TagViewState(
                value = stringResource(id = R.string.activity_state_rejected),
                type = TagType.Error()
            )
        )
    }
}

@Composable
private fun AdvTradingActivityTableRow(
    assetLogo: String,
    quoteLogo: String,
    title: String,
    description: String,
    statusValue: AdvTradingStatusValue,
    onOrderClicked: () -> Unit
) {
    // Every order row shares this test tag, so UI tests find rows by this tag and not by which
    // order they show. The leading icon overlaps the asset logo with the quote logo.
    TableRow(
        modifier = Modifier.testTag("ADV_TRADING_ORDER"),
        leadingContent = {
            CustomStackedIcon(
                icon = LogoValue.OverlappingPair(assetLogo, quoteLogo).toStackedIcon(),
                size = AppTheme.dimensions.standardPlusSpacing
            )
        },
        content = {
            SmallSpacer()
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Compose measures weighted children after the unweighted ones, so the status is
                // sized first and this column takes the width that remains. That keeps the status
                // at the row's end, and long text is the part that gets squeezed.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    SimpleText(
                        text = title,
                        style = ComposeTypographies.Paragraph3,
                        color = ComposeColors.Title,
                        gravity = ComposeGravities.Start
                    )

                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))

                    Text(text = description, color = appColors.body, style = AppTheme.typography.caption2)
                }
                Spacer(modifier = Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
                // The branch follows the variant built by statusValue: a Tag for finished orders
                // and caption text for open ones.
                when (statusValue) {
                    is AdvTradingStatusValue.Tag -> {
                        Tag(tagViewState = statusValue.value)
                    }
                    is AdvTradingStatusValue.Text -> {
                        Text(text = statusValue.value, color = appColors.body, style = AppTheme.typography.caption3)
                    }
                }
            }
        },
        onClick = onOrderClicked
    )
}
