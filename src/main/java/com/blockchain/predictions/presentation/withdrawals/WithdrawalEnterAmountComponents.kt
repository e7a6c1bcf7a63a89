/*
 * Composable pieces for a withdrawal amount-entry screen: preset percentage buttons, a button for
 * the first withdrawal error, a divider row, an estimated-after-fees badge with an info sheet, and
 * a row setting a currency against its amount and fiat value. None of them holds state of its own.
 * Taps on a percentage or an error go back to the caller through lambdas, so the caller owns the
 * selection and decides what follows. Amounts arrive as ready-made strings or Money, and these
 * functions only format and place them.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.MinimalSecondarySmallButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTxError
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Gives every prefilled percentage an equal share of the row, because each button has weight 1f.
 * For example, four entries get a quarter of the width each, minus the spacing between them. An
 * empty set still leaves a padded, empty row.
 */
@Composable
internal fun PredefinedPercentages(
    prefilledPercentages: Set<PrefilledPercentage>,
    onPercentageSelected: (PrefilledPercentage) -> Unit
) {
    Row(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // Buttons follow the set's iteration order, and each click passes back the entry it was
        // built from.
        prefilledPercentages.forEach {
            MinimalSecondarySmallButton(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                text = it.toPercentageString(),
                onClick = { onPercentageSelected(it) },
            )
        }
    }
}

/**
 * Shows at most one error, so the order of the list decides which error the user sees.
 */
@Composable
internal fun WithdrawalErrors(
    modifier: Modifier,
    errors: List<PredictionsWithdrawalTxError>,
    onErrorClick: (PredictionsWithdrawalTxError) -> Unit
) {
    // An empty list returns before any text is built, so nothing is drawn and no modifier space is
    // taken.
    errors.firstOrNull()?.let { error ->
        val text = when (error) {
            // The when is used as a value, so every error type the sealed hierarchy allows must
            // have a branch here. A missing balance shows a prompt to deposit funds rather than an
            // error message.
            PredictionsWithdrawalTxError.NoBalanceAvailable ->
                stringResource(id = R.string.common_deposit_funds)

            is PredictionsWithdrawalTxError.BelowMin ->
                stringResource(R.string.minimum_value, error.min.toStringWithSymbol())

            PredictionsWithdrawalTxError.NotEnoughFunds ->
                stringResource(id = R.string.not_enough_funds_no_currency)

            is PredictionsWithdrawalTxError.QuoteError ->
                stringResource(id = R.string.something_went_wrong_try_again)
        }

        // The click hands back the same error object, so the caller can react by its type, for
        // instance reading min from BelowMin.
        SecondaryButton(
            modifier = modifier,
            text = text,
            onClick = { onErrorClick(error) },
        )
    }
}

@Composable
internal fun Dividers() {
    // Draws a short vertical tick after a small gap, then a horizontal line that takes the rest of
    // the row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        SmallSpacer()
        VerticalDivider(
            modifier = Modifier
                .height(22.dp),
            thickness = 1.dp,
            color = AppTheme.colors.title
        )
        StandardSpacer()
        HorizontalDivider(
            color = appColors.medium
        )
    }
}

@Composable
internal fun ReceiveAfterFees(money: Money) {
    // Padding is applied before background, so the top gap stays outside the tinted rounded shape.
    Row(
        modifier = Modifier
            .padding(top = AppTheme.dimensions.smallSpacing)
            .background(
                color = AppTheme.colors.backgroundSecondary,
                shape = AppTheme.shapes.small
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the estimated amount with its currency symbol. The info sheet is where the user
        // learns that the figure is an estimate.
        ExtraInfoText(
            text = stringResource(id = R.string.receive_after_fees, money.toStringWithSymbol()),
            modifier = Modifier
                .padding(
                    horizontal = AppTheme.dimensions.tinySpacing,
                    vertical = AppTheme.dimensions.composeSmallestSpacing
                ),
            style = AppTheme.typography.caption2,
            infoSheetData = InfoSheetData(
                title = stringResource(id = R.string.est_receive),
                description = stringResource(id = R.string.est_receive_description)
            )
        )
    }
}

@Composable
internal fun SourceCurrency(currency: Currency, amount: String, fiatValue: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            imageResource = ImageResource.Remote(
                url = currency.logo,
                // Sized, or the logo (or its failed load) takes the whole row.
                size = 24.dp
            )
        )
        TinySpacer()
        Text(
            text = currency.displayTicker,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
        TinySpacer()
        // Absorbs all the free width, which pushes the amount column against the row's end.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        // End alignment keeps the amount and the fiat value flush right even when their lengths
        // differ.
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = amount,
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph3
            )
            Spacer(modifier = Modifier.size(2.dp))
            Text(
                text = fiatValue,
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph1
            )
        }
    }
}
