/*
 * Shows the details of one perps position, looked up by its id, with Manage and Close buttons at
 * the bottom. PositionDetailsScreen gets a PositionDetailsViewModel from Koin's payloadScope,
 * passing positionId as a parameter, and MviScreen hands each emitted PositionDetailsViewState to
 * PositionDetailsScreenContent. The content draws only once the state holds position data: a
 * navigation bar, the margin used as a headline, a scrolling list of detail rows and an Auto-Close
 * card, then the action buttons. Each detail row is a PositionDetailsRow holding a key label in
 * body colour, a weighted spacer and a value in title colour.
 */
package com.blockchain.perps.presentation.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.lazylist.roundedCornersItem
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.dataOrNull
import com.blockchain.image.LogoValue
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.Side
import com.blockchain.perps.presentation.viewmodel.PositionDetailsViewModel
import com.blockchain.perps.presentation.viewmodel.PositionDetailsViewState
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun PositionDetailsScreen(
    onBackPressed: () -> Unit,
    positionId: String,
    onManage: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // The view model reads the position id from the Koin parameters, so this argument decides
    // which position the screen loads.
    val viewModel: PositionDetailsViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(positionId) },
    )
    // Events from the view model are ignored, so the screen only navigates through the callbacks
    // passed in.
    MviScreen(
        viewModel = viewModel,
        onEventReceived = {},
    ) { state ->
        PositionDetailsScreenContent(
            state = state,
            onBackPressed = onBackPressed,
            onManage = onManage,
            onClose = onClose,
        )
    }
}

@Composable
private fun PositionDetailsScreenContent(
    state: PositionDetailsViewState,
    onBackPressed: () -> Unit,
    onManage: () -> Unit,
    onClose: () -> Unit,
) {
    // When dataOrNull yields null, the let block is skipped and the screen draws nothing at all,
    // not even the navigation bar and its back button.
    state.position.dataOrNull()?.let { position ->
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title appends a fixed suffix to the market name, so a market named BTC gives
            // "BTC-USDC".
            NavigationBar(
                title = "${position.market.name}-USDC",
                icon = LogoValue.SingleIcon(position.market.icon).toStackedIcon(),
                onBackButtonClick = onBackPressed,
            )

            TinySpacer()

            // The headline shows the same marginUsed value that the MarginUsed row shows further
            // down.
            Text(
                text = position.marginUsed.toStringWithSymbol(),
                style = AppTheme.typography.headline2,
                color = getAppColors().title,
            )

            StandardSpacer()

            // weight(1f) gives the list all the height the bar, headline and buttons leave over,
            // which keeps the action buttons at the bottom of the Column.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = AppTheme.dimensions.smallSpacing),
            ) {
                // Each row's key is its enum ordinal, which is fixed per constant, so dropping the
                // liquidation row does not change the keys of the other rows.
                roundedCornersItems(
                    // the liquidation price row is only shown when the position has one
                    items = DetailsItem.entries.toList()
                        .filter { it != DetailsItem.LiquidationPrice || position.liquidationPrice != null },
                    key = { it.ordinal },
                ) { type ->
                    when (type) {
                        DetailsItem.ProfitLoss -> ProfitLoss(position)
                        DetailsItem.MarginUsed -> MarginUsed(position)
                        DetailsItem.Type -> Type(position)
                        DetailsItem.PositionSize -> PositionSize(position)
                        DetailsItem.EntryPrice -> EntryPrice(position)
                        // The filter above already drops this entry when liquidationPrice is null,
                        // but the compiler can't see that, so the value is unwrapped again and the
                        // slot is left empty if it is null.
                        DetailsItem.LiquidationPrice -> {
                            position.liquidationPrice?.let {
                                LiquidationPrice(it)
                            }
                        }
                    }
                }

                // This is a plain item, not a rounded-corner one, so the spacer sits between the
                // details group and the Auto-Close card.
                item {
                    StandardSpacer()
                }

                roundedCornersItem {
                    AutoClose()
                }
            }

            // The buttons are placed outside the LazyColumn, so they stay in place while the rows
            // scroll.
            PositionActionButtons(onManage, onClose)
        }
    }
}

@Composable
private fun PositionActionButtons(onManage: () -> Unit, onClose: () -> Unit) {
    // Both buttons take weight 0.5f, so they split the width left after the SmallSpacer evenly.
    Row(
        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        SecondaryButton(
            modifier = Modifier.weight(0.5f),
            text = stringResource(id = R.string.manage),
            onClick = onManage,
        )

        SmallSpacer()

        PrimaryButton(
            modifier = Modifier.weight(0.5f),
            text = stringResource(id = R.string.common_close),
            onClick = onClose,
        )
    }
}

@Composable
private fun AutoClose() {
    PositionDetailsRow {
        PositionDetailsKeyText(text = "Auto-Close")

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = "4.24 + 23.7%",
            style = AppTheme.typography.paragraph3,
            color = getAppColors().title,
        )
    }
}

/**
 * Takes the Money value, not the position, because the caller has already unwrapped the nullable
 * liquidationPrice.
 */
@Composable
private fun LiquidationPrice(money: Money) {
    PositionDetailsRow {
        PositionDetailsKeyText(text = stringResource(id = R.string.liquidation_price))

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = money.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = getAppColors().title,
        )
    }
}

@Composable
private fun EntryPrice(position: PerpsPosition) {
    PositionDetailsRow {
        PositionDetailsKeyText(text = stringResource(id = R.string.entry_price))

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = position.entryPrice.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = getAppColors().title,
        )
    }
}

@Composable
private fun PositionSize(position: PerpsPosition) {
    PositionDetailsRow {
        PositionDetailsKeyText(text = stringResource(id = R.string.position_size))

        Spacer(modifier = Modifier.weight(1f))

        // toPlainString keeps the size out of exponent notation, so a size of 0.5 in a market with
        // symbol BTC reads "0.5 BTC / " followed by the position value with its currency symbol.
        Text(
            text = position.absSize.toPlainString() + " ${position.market.symbol} / " + position.positionValue.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = getAppColors().title,
        )
    }
}

@Composable
private fun Type(position: PerpsPosition) {
    PositionDetailsRow {
        PositionDetailsKeyText(text = stringResource(id = R.string.type))

        Spacer(modifier = Modifier.weight(1f))

        // The when must cover every Side, so a new Side value needs its own branch here. Leverage
        // 10 on a long position shows the localized long label followed by " 10x".
        Text(
            text = when (position.side) {
                Side.LONG -> stringResource(id = R.string.common_long) + " ${position.leverage}x"
                Side.SHORT -> stringResource(id = R.string.common_short) + " ${position.leverage}x"
            },
            style = AppTheme.typography.paragraph3,
            color = getAppColors().title,
        )
    }
}

@Composable
private fun MarginUsed(position: PerpsPosition) {
    PositionDetailsRow {
        PositionDetailsKeyText(text = stringResource(id = R.string.margin_used))

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = position.marginUsed.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = getAppColors().title,
        )
    }
}

@Composable
private fun ProfitLoss(
    position: PerpsPosition,
) {
    PositionDetailsRow {
        PositionDetailsKeyText(stringResource(id = R.string.profit_loss))

        Spacer(modifier = Modifier.weight(1f))

        // The arrow and the colour both come from isProfitable. A profitable position gets "↑" in
        // the success colour, any other gets "↓" in the error colour, each followed by the
        // unrealized PnL with its symbol.
        Text(
            text = (if (position.isProfitable) "↑" else "↓") + " " + position.unrealizedPnl.toStringWithSymbol(),
            style = AppTheme.typography.paragraph3,
            color = if (position.isProfitable) getAppColors().success else getAppColors().error,
        )
    }
}

/**
 * Key labels use the body colour, while every value text uses the title colour, which sets the two
 * sides apart.
 */
@Composable
private fun PositionDetailsKeyText(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.paragraph3,
        color = getAppColors().body,
    )
}

/**
 * Takes a RowScope lambda so callers can use Modifier.weight on a Spacer, which pushes the value
 * text to the right edge of the padded row.
 */
@Composable
private fun PositionDetailsRow(
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier.padding(all = AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
