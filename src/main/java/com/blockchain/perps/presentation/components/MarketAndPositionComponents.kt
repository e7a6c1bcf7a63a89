/*
 * Draws list rows for perpetual markets and open positions, each an icon beside a two-line column.
 * PositionRow and MarketRow build the column from private top and bottom rows, and pass their
 * whole model back to the caller's click callback. In each sub-row a weighted Spacer pushes the
 * last text to the far end. MarketRow also reports to the caller when it enters and leaves
 * composition.
 */
package com.blockchain.perps.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.tag.DefaultTag
import com.blockchain.componentlib.tag.ErrorTag
import com.blockchain.componentlib.tag.SuccessTag
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.Side
import com.blockchain.perps.presentation.viewmodel.UIPerpsMarket
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

/**
 * Tapping anywhere in the padded row calls positionOnClick with the same position object the row
 * was drawn from.
 */
@Composable
fun PositionRow(
    position: PerpsPosition,
    positionOnClick: (PerpsPosition) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.smallSpacing)
            .clickableNoEffect(
                onClick = {
                    positionOnClick(position)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageResource = ImageResource.Remote(position.market.icon).withSize(AppTheme.dimensions.largeSpacing)
        )
        SmallSpacer()

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PositionTopRow(position)
            SmallestSpacer()
            PositionBottomRow(position)
        }
    }
}

/**
 * onVisibilityChanged defaults to a no-op, so callers that do not track which markets are on
 * screen can leave it out.
 */
@Composable
fun MarketRow(
    market: UIPerpsMarket,
    onMarketClick: (UIPerpsMarket) -> Unit,
    onVisibilityChanged: (UIPerpsMarket, Boolean) -> Unit = { _, _ -> }
) {
    // Reports the row as visible while it is in composition and hidden once it leaves
    DisposableEffect(market.id) {
        onVisibilityChanged(market, true)
        // The effect is keyed on market.id, so onDispose reports hidden for the market captured
        // when the effect started. If the row is recomposed with id B in place of id A, A is
        // reported false and then B is reported true.
        onDispose {
            onVisibilityChanged(market, false)
        }
    }

    // As in PositionRow, a tap passes the whole UIPerpsMarket back, not just its id.
    Row(
        modifier = Modifier
            .padding(AppTheme.dimensions.smallSpacing)
            .clickableNoEffect(
                onClick = {
                    onMarketClick(market)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageResource = ImageResource.Remote(market.icon).withSize(AppTheme.dimensions.largeSpacing)
        )
        SmallSpacer()

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MarketTopRow(market)
            SmallestSpacer()
            MarketBottomRow(market)
        }
    }
}

@Composable
private fun MarketTopRow(market: UIPerpsMarket) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = market.symbol,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
        TinySpacer()
        // The leverage tag is the raw value with an x appended, so a maxLeverage of 50 shows as
        // 50x.
        DefaultTag("${market.maxLeverage}x")

        // The weight-1 spacer takes whatever width is left in the row, which keeps the symbol and
        // tag on the left and the price flush to the end.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = market.price.toStringWithSymbol(),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
private fun MarketBottomRow(market: UIPerpsMarket) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Volume is shown abbreviated, with no currency symbol and no decimals when the amount is
        // whole, and is then placed into the market_volume string.
        Text(
            text = stringResource(
                R.string.market_volume,
                market.volume.toStringWithSymbol(
                    includeDecimalsWhenWhole = false,
                    abbreviate = true,
                    includeSymbol = false,
                )
            ),
            color = AppTheme.colors.body,
            style = AppTheme.typography.caption2
        )

        Spacer(modifier = Modifier.weight(1f))

        // Both the percentage text and its colour come from the ValueChange, so the colour always
        // matches the direction shown.
        Text(
            text = market.valueChange.formatPercentageWithIndicator,
            color = market.valueChange.color,
            textAlign = TextAlign.End,
            style = AppTheme.typography.caption3
        )
    }
}

@Composable
private fun PositionBottomRow(position: PerpsPosition) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // A position with no liquidation price shows no text here. The spacer below still keeps
        // the PnL text at the right end.
        position.liquidationPrice?.toStringWithSymbol()?.let {
            Text(
                text = stringResource(R.string.liquid_price, it),
                color = AppTheme.colors.body,
                style = AppTheme.typography.caption2
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Only isProfitable picks the colour, and any value that is not profitable is drawn in the
        // negative colour. The PnL amount's own sign is not checked here.
        val color = if (position.isProfitable) {
            appColors.success
        } else {
            appColors.negative
        }

        // Unrealized PnL with its symbol is followed by the return on equity in parentheses, for
        // example an amount followed by (returnOnEquityPercent as given).
        Text(
            text = "${position.unrealizedPnl.toStringWithSymbol()} (${position.returnOnEquityPercent})",
            color = color,
            style = AppTheme.typography.caption3
        )
    }
}

@Composable
private fun PositionTopRow(position: PerpsPosition) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = position.market.symbol,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
        TinySpacer()
        // The side picks the tag style, success for LONG and error for SHORT. Both labels get the
        // leverage appended, so LONG at leverage 10 reads as the long label plus 10x.
        when (position.side) {
            Side.LONG -> SuccessTag(stringResource(R.string.common_long) + " ${position.leverage}x")
            Side.SHORT -> ErrorTag(stringResource(R.string.common_short) + " ${position.leverage}x")
        }

        Spacer(modifier = Modifier.weight(1f))

        // Margin used is the right-aligned figure on a position's top line, where a market row
        // shows its price.
        Text(
            text = position.marginUsed.toStringWithSymbol(),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}
