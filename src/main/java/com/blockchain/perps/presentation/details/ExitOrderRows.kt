package com.blockchain.perps.presentation.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.stringResources.R
import info.blockchain.balance.FormatPrecision
import info.blockchain.balance.Money

/**
 * The rows of a position's exit orders: whether it closes itself, and at which take-profit and
 * stop-loss prices. An invalid price is shown in the error colour; a missing one as "-".
 */
@Composable
fun AutoClose(hasExitOrders: Boolean, onAutoCloseClick: () -> Unit) {
    ExitOrderRow(
        key = stringResource(R.string.auto_close),
        value = stringResource(if (hasExitOrders) R.string.common_on else R.string.common_off),
        isValid = true,
        modifier = Modifier.clickableNoEffect(onClick = onAutoCloseClick),
    )
}

@Composable
fun TakeProfit(takeProfitPrice: Money?, isValid: Boolean) {
    ExitOrderRow(stringResource(R.string.take_profit), takeProfitPrice.display(), isValid)
}

@Composable
fun StopLoss(stopLossPrice: Money?, isValid: Boolean) {
    ExitOrderRow(stringResource(R.string.stop_loss), stopLossPrice.display(), isValid)
}

private fun Money?.display() = this?.toStringWithSymbol(precision = FormatPrecision.Full) ?: "-"

@Composable
private fun ExitOrderRow(key: String, value: String, isValid: Boolean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary)
            .padding(horizontal = AppTheme.dimensions.standardSpacing, vertical = AppTheme.dimensions.mediumSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = key, color = AppTheme.colors.body, style = AppTheme.typography.paragraph3)
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = value,
            color = if (isValid) AppTheme.colors.title else AppTheme.colors.error,
            style = AppTheme.typography.paragraph3,
        )
    }
}
