/*
 * Explains borrowing power in a sheet. BorrowingPowerExplainer resolves a LendingService from the
 * Koin payload scope, loads the capacity once and passes the result to a stateless screen
 * composable. The screen shows the remaining amount, then a bar for the unconsumed share of the
 * maximum with labels from zero to that maximum, then a description and a dismiss button. While
 * the capacity is null, before loading finishes or after the call fails, only the header, the
 * description and the button appear. Two previews render the loaded and the empty state.
 */
package com.blockchain.lending.presentation.dashboard.borrowingpower

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.LinearProgressBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.koin.payloadScope
import com.blockchain.lending.BorrowingPowerCapacity
import com.blockchain.lending.LendingService
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.presentation.preview.previewEUR
import com.blockchain.stringResources.R

import info.blockchain.balance.Money

import java.math.BigDecimal

@Composable
fun BorrowingPowerExplainer(onDismiss: () -> Unit) {
    // Keyed on payloadScope, so the service is looked up again only if that scope object changes
    // between recompositions.
    val lendingService: LendingService = remember(payloadScope) { payloadScope.get() }
    // Starts as null and stays null if the capacity call fails, because getOrNull turns a failed
    // outcome into null instead of throwing.
    var borrowingPowerCapacity: BorrowingPowerCapacity? by remember {
        mutableStateOf(null)
    }

    // Keyed on Unit, so the request runs once when this composable enters composition and not on
    // every recomposition; writing the state then triggers a recomposition that shows the loaded
    // value.
    LaunchedEffect(Unit) {
        borrowingPowerCapacity = lendingService.capacity().map { it.borrowingPower }.getOrNull()
    }

    BorrowingPowerExplainerScreen(borrowingPowerCapacity, onDismiss)
}

@Composable
private fun BorrowingPowerExplainerScreen(borrowingPowerCapacity: BorrowingPowerCapacity?, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier
            .background(appColors.background)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.borrowing_power),
            onClosePress = onDismiss
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors.background)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The whole amount block, with its label, bar and end labels, is skipped while no
            // capacity is available.
            if (borrowingPowerCapacity != null) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = borrowingPowerCapacity.remaining.toStringWithSymbol(),
                        style = AppTheme.typography.lead4,
                        color = appColors.title
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                    val maxWithMoneyValue = borrowingPowerCapacity.max
                    val consumed = borrowingPowerCapacity.consumed
                    // Share of the borrowing power that is still available
                    val progress = maxWithMoneyValue.toBigDecimal().toFloat().let { maxD ->
                        when (maxD) {
                            // A zero maximum would make the division return NaN or infinity, so it
                            // is mapped to an empty bar instead.
                            0f -> 0f
                            else -> 1f - consumed.toBigDecimal().toFloat().div(maxD)
                        }
                    }.coerceIn(0f, 1f)
                    // Example: a maximum of 100 with 10 consumed gives 1 − 10/100 = 0.9, a bar 90%
                    // full; 120 consumed gives −0.2, which coerceIn clamps to 0.
                    LinearProgressBar(
                        progress = progress,
                        color = appColors.success,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The two labels mark the ends of the bar: zero in the same currency as
                        // the maximum on the left and the maximum itself on the right. The
                        // weighted spacer between them pushes them to opposite edges.
                        Text(
                            text = Money.zero(maxWithMoneyValue.currency).toStringWithSymbol(),
                            style = AppTheme.typography.caption2,
                            color = appColors.body
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = maxWithMoneyValue.toStringWithSymbol(),
                            style = AppTheme.typography.caption2,
                            color = appColors.title
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.borrowing_power_description),
                style = AppTheme.typography.body2,
                color = appColors.title,
                textAlign = TextAlign.Start,
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
            // Uses the same callback as the header's close action, so both ways of leaving the
            // sheet behave the same.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_got_it),
                onClick = onDismiss
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

@Composable
@Preview
private fun PreviewBorrowingPowerExplainerScreen() {
    // Previews the loaded state with two euro amounts, 10 and 100.
    BorrowingPowerExplainerScreen(
        BorrowingPowerCapacity(
            Money.fromMajor(previewEUR, BigDecimal.valueOf(10)),
            Money.fromMajor(previewEUR, BigDecimal.valueOf(100))
        )
    ) {}
}

@Composable
@Preview
private fun PreviewBorrowingPowerExplainerScreen2() {
    // Previews the state where no capacity is available, showing only the header, the description
    // and the button.
    BorrowingPowerExplainerScreen(null) {}
}
