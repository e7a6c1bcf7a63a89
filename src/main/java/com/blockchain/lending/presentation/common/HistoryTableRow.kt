/*
 * Builds the Compose rows and the titled section that show lending activity history.
 * LendingHistorySection draws a header with a see-all action, then either the empty text or one
 * LendingActivityTableRow per entry. Each row gets its icon, title, date subtitle, end title and
 * end subtitle from private helpers, and every helper branches on the LendingHistory subtype. Row
 * clicks are passed through only for WithDetail entries. The previews at the end build sample
 * entries that exercise those branches.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.bell
import com.blockchain.componentlib.icons.minus
import com.blockchain.componentlib.icons.receive
import com.blockchain.componentlib.icons.rewards
import com.blockchain.componentlib.icons.send
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.lending.ActivityType
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewExchangeRateBtc
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import com.blockchain.utils.getMonthShortNameAndDay
import java.util.Calendar

@Composable
fun LendingActivityTableRow(
    history: LendingHistory,
    onClick: (() -> Unit)? = null
) {
    // Only WithDetail entries can be clicked; a MarginCall row gets a null handler even when the
    // caller supplies onClick, so TableRow renders it without a click action.
    val finalOnclick = if (onClick != null && history is LendingHistory.WithDetail) onClick else null

    // The text area is two columns that both have weight 1f, so the title/date column and the
    // amounts column split the free width evenly after the leading icon.
    TableRow(
        content = {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The main label comes from title(), which picks a string per subtype and, for
                // most subtypes, inserts the crypto currency ticker.
                Text(
                    text = title(history),
                    color = AppTheme.appColors.title,
                    style = AppTheme.typography.paragraph3
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                Text(
                    text = subtitle(history),
                    color = AppTheme.appColors.body,
                    style = AppTheme.typography.caption2
                )
            }

            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // The amount lines use MaskableText, while the title and date use plain Text.
                MaskableText(
                    text = endTitle(history),
                    style = AppTheme.typography.paragraph3,
                    color = endTitleColor(history),
                    textAlign = TextAlign.End
                )
                // endSubtitle returns null for MarginCall, and for WithDetail entries that have no
                // fiat amount, so those rows show a single line on the right.
                val endSub = endSubtitle(history)
                if (endSub != null) {
                    MaskableText(
                        text = endSub,
                        style = AppTheme.typography.caption2,
                        color = AppTheme.appColors.body,
                        textAlign = TextAlign.End
                    )
                }
            }
        },
        leadingContent = {
            Image(
                imageResource = icon(history)
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        },
        onClick = finalOnclick
    )
}

@Composable
fun LendingHistorySection(
    modifier: Modifier = Modifier,
    title: String,
    items: List<LendingHistory>,
    emptyText: String,
    onSeeAllClick: () -> Unit,
    onItemClick: ((LendingHistory) -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val seeAllText = stringResource(R.string.see_all)
        // When the list is empty the see-all action gets a null handler, so the header still shows
        // the label but it does nothing when tapped.
        val seeAllClickable = if (items.isNotEmpty()) onSeeAllClick else null

        TableRowHeader(
            title = title,
            afterTitle = seeAllText,
            afterTitleOnClick = seeAllClickable
        )

        GroupedItemsContainer {
            if (items.isEmpty()) {
                Text(
                    text = emptyText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppTheme.dimensions.smallSpacing),
                    color = AppTheme.appColors.body,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body2
                )
            } else {
                // Each row gets its own lambda that captures its item, so the click reports that
                // entry. A null onItemClick leaves every row without a click action.
                items.forEach { item ->
                    LendingActivityTableRow(
                        history = item,
                        onClick = onItemClick?.let { click -> { click(item) } }
                    )
                }
            }
        }
    }
}

@Composable
private fun icon(history: LendingHistory): ImageResource {
    // Repay splits on isFull: a full repayment shows the minus icon and a partial one shows the
    // send icon. Deposit and Borrow share the receive icon.
    val baseIcon = when (history) {
        is LendingHistory.Interest -> Icons.rewards
        is LendingHistory.Deposit -> Icons.receive
        is LendingHistory.Borrow -> Icons.receive
        is LendingHistory.Withdraw,
        is LendingHistory.LiquidationReturn,
        is LendingHistory.LiquidationOverfill -> Icons.send
        is LendingHistory.LiquidationDisposal -> Icons.minus
        is LendingHistory.Repay -> if (history.isFull) Icons.minus else Icons.send
        is LendingHistory.MarginCall -> Icons.bell
    }

    // The tint and the background come from separate helpers. The icon is drawn at standardSpacing
    // inside a background of largeSpacing.
    return baseIcon.withTint(iconTint(history)).withBackground(
        backgroundColor = iconBackground(history),
        iconSize = AppTheme.dimensions.standardSpacing,
        backgroundSize = AppTheme.dimensions.largeSpacing
    )
}

@Composable
private fun iconTint(history: LendingHistory): Color {
    // Only margin calls, liquidation disposals and liquidated repayments get a warning or error
    // tint. Everything else uses the title colour.
    return when (history) {
        is LendingHistory.MarginCall -> AppTheme.appColors.warning
        is LendingHistory.LiquidationDisposal -> AppTheme.appColors.error
        is LendingHistory.Repay -> if (history.isLiquidated) AppTheme.appColors.error else AppTheme.appColors.title
        else -> AppTheme.appColors.title
    }
}

@Composable
private fun iconBackground(history: LendingHistory): Color {
    // Each of these cases matches iconTint but at 15% alpha, so the badge reads as a pale wash of
    // the icon colour. If you change a tint case here, change the same case in iconTint.
    return when (history) {
        is LendingHistory.MarginCall -> AppTheme.appColors.warning.copy(alpha = 0.15f)
        is LendingHistory.LiquidationDisposal -> AppTheme.appColors.error.copy(alpha = 0.15f)
        is LendingHistory.Repay -> if (history.isLiquidated)
            AppTheme.appColors.error.copy(alpha = 0.15f)
        else AppTheme.appColors.background
        else -> AppTheme.appColors.background
    }
}

@Composable
private fun title(history: LendingHistory): String {
    // The when has no else branch, so adding a LendingHistory subtype will not compile until it
    // gets a title here. LiquidationReturn and LiquidationOverfill deliberately share the same
    // string.
    return when (history) {
        is LendingHistory.Interest -> stringResource(id = R.string.daily_interest)
        is LendingHistory.Deposit -> stringResource(
            id = R.string.lending_activity_added_collateral,
            history.cryptoAmount.currency.displayTicker
        )
        is LendingHistory.Withdraw -> stringResource(
            id = R.string.lending_activity_removed_collateral,
            history.cryptoAmount.currency.displayTicker
        )
        is LendingHistory.LiquidationReturn -> stringResource(
            id = R.string.lending_activity_returned,
            history.cryptoAmount.currency.displayTicker
        )
        is LendingHistory.LiquidationOverfill -> stringResource(
            id = R.string.lending_activity_returned,
            history.cryptoAmount.currency.displayTicker
        )
        is LendingHistory.LiquidationDisposal -> stringResource(
            id = R.string.lending_activity_liquidated_title,
            history.cryptoAmount.currency.displayTicker
        )
        is LendingHistory.Borrow -> stringResource(
            id = R.string.lending_activity_borrowed,
            history.cryptoAmount.currency.displayTicker
        )
        is LendingHistory.Repay -> {
            // isFull decides between the closed-loan wording and the plain repayment wording.
            // icon() uses the same flag to choose between minus and send.
            if (history.isFull) {
                stringResource(
                    id = R.string.lending_activity_closed_loan,
                    history.cryptoAmount.currency.displayTicker
                )
            } else {
                stringResource(
                    id = R.string.lending_activity_repayment,
                    history.cryptoAmount.currency.displayTicker
                )
            }
        }

        is LendingHistory.MarginCall -> stringResource(id = R.string.ltv_health_margin_call_title)
    }
}

@Composable
private fun subtitle(history: LendingHistory): String {
    // Only the short month name and the day are shown, so entries from different years look the
    // same.
    return history.date.getMonthShortNameAndDay()
}

@Composable
private fun endTitleColor(history: LendingHistory): Color {
    // This is applied to the end title only. The end subtitle always uses the body colour.
    return when (history) {
        is LendingHistory.MarginCall -> AppTheme.appColors.warning
        else -> AppTheme.appColors.title
    }
}

@Composable
private fun endTitle(history: LendingHistory): String {
    // This when covers only MarginCall and WithDetail, so every subtype must fall under one of the
    // two for the expression to compile.
    return when (history) {
        is LendingHistory.MarginCall -> stringResource(
            id = R.string.lending_activity_margin_call_ltv,
            formatPercent(history.currentLtv.toInt().toDouble())
        )

        is LendingHistory.WithDetail -> {
            // The fiat value is preferred. If it is null, the crypto amount becomes the end title
            // instead.
            val amount = history.fiatAmount
            if (amount != null) {
                // A fiat amount that is exactly zero gets a leading "~", so the row shows "~"
                // followed by the formatted zero.
                val prefix = if (amount.isZero()) "~" else ""
                prefix + amount.toStringWithSymbol()
            } else {
                history.cryptoAmount.toStringWithSymbol()
            }
        }
    }
}

@Composable
private fun endSubtitle(history: LendingHistory): String? {
    return when (history) {
        is LendingHistory.WithDetail -> {
            // The crypto amount appears as a second line only when a fiat amount exists. Without
            // fiat it is already the end title, so returning null avoids printing it twice.
            history.fiatAmount?.let { history.cryptoAmount.toStringWithSymbol() }
        }

        is LendingHistory.MarginCall -> null
    }
}

// Previews
@Composable
@Preview
private fun PreviewLendingHistorySection() {
    // The sample list covers three WithDetail-style entries and one MarginCall. Its LTV of 71.82
    // exercises the truncating path in endTitle.
    val mockHistory = listOf(
        LendingHistory.Interest(
            id = "i1",
            date = Calendar.getInstance(),
            cryptoAmount = previewBTCAmount,
            fiatAmount = previewUSDAmount
        ),
        LendingHistory.Deposit(
            id = "d1",
            date = Calendar.getInstance(),
            cryptoAmount = previewBTCAmount,
            fiatAmount = previewUSDAmount
        ),
        LendingHistory.Withdraw(
            id = "w1",
            date = Calendar.getInstance(),
            cryptoAmount = previewBTCAmount,
            fiatAmount = previewUSDAmount
        ),
        LendingHistory.MarginCall(
            id = "mc1",
            date = Calendar.getInstance(),
            currentLtv = 71.82
        )
    )

    // No onItemClick is given, so the rows in this preview are not clickable. The see-all action
    // is live because the list is not empty.
    LendingHistorySection(
        title = "Interest History",
        items = mockHistory,
        emptyText = "No history yet",
        onSeeAllClick = {}
    )
}

@Composable
@Preview
private fun PreviewLendingHistorySectionEmpty() {
    // An empty list takes the emptyText branch, and the see-all action gets no handler.
    LendingHistorySection(
        title = "Interest History",
        items = emptyList(),
        emptyText = "No history yet",
        onSeeAllClick = {}
    )
}

@Preview
@Composable
private fun PreviewInterest() {
    val history = LendingHistory.Interest(
        id = "i",
        date = Calendar.getInstance(),
        cryptoAmount = previewBTCAmount,
        fiatAmount = previewUSDAmount
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewDeposit() {
    val history = LendingHistory.Deposit(
        id = "d",
        date = Calendar.getInstance(),
        cryptoAmount = previewBTCAmount,
        fiatAmount = previewUSDAmount
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewWithdraw() {
    val history = LendingHistory.Withdraw(
        id = "w",
        date = Calendar.getInstance(),
        cryptoAmount = previewBTCAmount,
        fiatAmount = previewUSDAmount
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewBorrow() {
    // The USD preview amount is used as the crypto amount too, so the title's ticker comes from
    // that amount's currency.
    val history = LendingHistory.Borrow(
        id = "b",
        date = Calendar.getInstance(),
        cryptoAmount = previewUSDAmount,
        fiatAmount = previewUSDAmount,
        loanId = "loan1"
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewPartialRepay() {
    // Partial repayment with isLiquidated false should show the default tint and background. The
    // icon depends on isFull, not on type directly.
    val history = LendingHistory.Repay(
        id = "pr",
        date = Calendar.getInstance(),
        cryptoAmount = previewUSDAmount,
        fiatAmount = previewUSDAmount,
        loanId = "loan1",
        type = ActivityType.PARTIAL_REPAY,
        interestRepayment = previewUSDAmount,
        principalRepayment = previewUSDAmount,
        outstandingPrincipal = previewUSDAmount,
        earlyRepaymentFee = null,
        isLiquidated = false
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewFullRepay() {
    val history = LendingHistory.Repay(
        id = "fr",
        date = Calendar.getInstance(),
        cryptoAmount = previewUSDAmount,
        fiatAmount = previewUSDAmount,
        loanId = "loan1",
        type = ActivityType.FULL_REPAY,
        interestRepayment = previewUSDAmount,
        principalRepayment = previewUSDAmount,
        outstandingPrincipal = previewUSDAmount,
        earlyRepaymentFee = null,
        isLiquidated = false
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewLiquidatedRepay() {
    // A liquidated repayment takes the error tint and the error background at 15% alpha, instead
    // of the title tint and the plain background.
    val history = LendingHistory.Repay(
        id = "lr",
        date = Calendar.getInstance(),
        cryptoAmount = previewUSDAmount,
        fiatAmount = previewUSDAmount,
        loanId = "loan1",
        type = ActivityType.FULL_REPAY,
        interestRepayment = previewUSDAmount,
        principalRepayment = previewUSDAmount,
        outstandingPrincipal = previewUSDAmount,
        earlyRepaymentFee = null,
        isLiquidated = true
    )
    LendingActivityTableRow(history = history, onClick = {})
}

@Preview
@Composable
private fun PreviewLiquidationDisposal() {
    // A disposal shows the minus icon in the error colour with a red wash, and its title is the
    // liquidated string with the BTC ticker.
    val history = LendingHistory.LiquidationDisposal(
        id = "ld",
        date = Calendar.getInstance(),
        cryptoAmount = previewBTCAmount,
        fiatAmount = previewUSDAmount,
        loanCovered = previewUSDAmount,
        exchangeRate = previewExchangeRateBtc
    )
    LendingActivityTableRow(history = history, onClick = {})
}
