/*
 * Draws the predictions portfolio header as two independent composables: a balance block and a row
 * of quick-action buttons. The balance block switches on a DataResource, showing the total and
 * available cash once data arrives and shimmer placeholders otherwise. The quick actions take
 * button state and callbacks from the caller and show either a deposit and withdraw pair or a
 * single deposit button. The two composables share no state.
 */
package com.blockchain.predictions.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.componentlib.basic.MaskedTextFormat
import com.blockchain.componentlib.basic.MaskableAnimatedCounterWithToggle
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.rememberDebounced
import com.blockchain.data.DataResource
import com.blockchain.predictions.presentation.viewmodel.PredictionsPortfolio
import com.blockchain.stringResources.R

@Composable
fun PredictionsBalance(modifier: Modifier = Modifier, resource: DataResource<PredictionsPortfolio>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Text(
            text = stringResource(R.string.portfolio),
            style = AppTheme.typography.body3,
            color = appColors.title,
        )
        TinySpacer()
        // Loading and Error share one branch, so an error never shows a message here and looks the
        // same as loading.
        when (resource) {
            is DataResource.Data -> {
                val raw = resource.data
                // Both amounts are read from the value returned by rememberDebounced with 1000L,
                // but the counter's symbol is read from raw, so the symbol can follow newer data
                // than the figures.
                val portfolio = rememberDebounced(raw, 1000L)

                // The total is passed as a bare number with its symbol given separately. Inside a
                // Column, weight with fill = false lets the counter stay at its own height rather
                // than take all the leftover space.
                MaskableAnimatedCounterWithToggle(
                    text = portfolio.total.toStringWithoutSymbol(),
                    symbol = raw.total.symbol,
                    style = AppTheme.typography.header2,
                    color = AppTheme.colors.title,
                    textAlign = TextAlign.Start,
                    maskedTextFormat = MaskedTextFormat.ClearThenMasked,
                    modifier = Modifier.weight(1f, fill = false),
                )
                TinySpacer()
                // Unlike the total, the cash string already has its symbol built in before it goes
                // into the format string.
                MaskableText(
                    text = stringResource(
                        R.string.predictions_cash_available,
                        portfolio.cashAvailable.toStringWithSymbol(),
                    ),
                    style = AppTheme.typography.paragraph2,
                    color = appColors.body,
                    maskStateConfig = MaskStateConfig.Default,
                )
            }
            DataResource.Loading, is DataResource.Error -> {
                // The two placeholders take 50% and 35% of the column width, at 32dp and 16dp
                // tall, and stand in for the total and the cash line.
                ShimmerLoadingBox(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .height(32.dp),
                )
                TinySpacer()
                ShimmerLoadingBox(
                    modifier = Modifier
                        .fillMaxWidth(0.35f)
                        .height(16.dp),
                )
            }
        }
    }
}

@Composable
fun PredictionsQuickActions(
    modifier: Modifier = Modifier,
    showWithdraw: Boolean,
    state: ButtonState,
    withdrawEnabled: Boolean,
    onDeposit: () -> Unit,
    onWithdraw: () -> Unit,
) {
    // Withdraw's state comes only from withdrawEnabled and ignores state, so with state Enabled
    // and withdrawEnabled false the withdraw button is Disabled at alpha 0.6.
    val withdrawState = if (withdrawEnabled) ButtonState.Enabled else ButtonState.Disabled
    // Only an exact Disabled state dims deposit to 0.6, and any other ButtonState keeps alpha 1.
    val depositAlpha = if (state == ButtonState.Disabled) 0.6f else 1f
    val withdrawAlpha = if (!withdrawEnabled) 0.6f else 1f

    // When showWithdraw is false, withdrawEnabled and onWithdraw have no effect, and one button
    // with a different label is shown.
    if (showWithdraw) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons have weight 1f, so they split the row width equally once the small
            // spacing is taken out.
            MinimalSecondaryButton(
                text = stringResource(R.string.common_deposit),
                modifier = Modifier
                    .weight(1f)
                    .alpha(depositAlpha),
                state = state,
                onClick = onDeposit,
                testTag = "DEPOSIT_PREDICTIONS",
            )
            MinimalSecondaryButton(
                text = stringResource(R.string.common_withdraw),
                modifier = Modifier
                    .weight(1f)
                    .alpha(withdrawAlpha),
                state = withdrawState,
                onClick = onWithdraw,
                testTag = "WITHDRAW_PREDICTIONS",
            )
        }
    } else {
        // Here the caller's modifier goes on the button itself, while in the two-button case it
        // goes on the Row. The test tag matches the row's deposit button.
        MinimalSecondaryButton(
            text = stringResource(R.string.deposit_to_trade),
            modifier = modifier
                .fillMaxWidth()
                .alpha(depositAlpha),
            state = state,
            onClick = onDeposit,
            testTag = "DEPOSIT_PREDICTIONS",
        )
    }
}
