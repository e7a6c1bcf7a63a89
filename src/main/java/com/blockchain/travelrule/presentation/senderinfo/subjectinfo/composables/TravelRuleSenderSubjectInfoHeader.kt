/*
 * Renders the header of the travel rule sender info screen: a description header, a spacer and one
 * masked table row summing up the transaction, driven by a DataResource.
 * TravelRuleSenderSubjectInfoHeader switches on the resource state. For Data, TransactionInfo
 * orders the amounts and passes them to TransactionRow. For Loading, TransactionRow is called with
 * all-null defaults and a centered loading indicator is drawn over it. For Error, the box stays
 * empty. Two previews cover the Data and Loading states.
 */
package com.blockchain.travelrule.presentation.senderinfo.subjectinfo.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Receive
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.tablerow.custom.MaskedCustomTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tablerow.custom.ViewStyle
import com.blockchain.componentlib.tablerow.custom.ViewType
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.data.DataResource
import com.blockchain.presentation.preview.previewBTC
import com.blockchain.stringResources.R
import com.blockchain.travelrule.presentation.components.DescriptionHeader
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleTransactionInfo
import com.blockchain.utils.toFormattedDate
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.FiatValue
import info.blockchain.balance.Money
import java.math.BigInteger
import java.util.Calendar

@Composable
fun TravelRuleSenderSubjectInfoHeader(
    transactionInfo: DataResource<TravelRuleTransactionInfo>
) {
    Column(
        modifier = Modifier
            .wrapContentHeight(align = Alignment.CenterVertically)
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DescriptionHeader()
        SmallSpacer()

        // The Box lets the loading indicator overlay the placeholder row, so the row sets the size
        // of the area the spinner is centered in.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The description header is drawn in every state. Only this box changes, and in the
            // Error branch it draws nothing below the header.
            when (transactionInfo) {
                is DataResource.Data -> {
                    TransactionInfo(transactionInfo.data)
                }

                DataResource.Loading -> {
                    // empty row as placeholder behind the loading indicator
                    TransactionRow()
                    // The indicator is aligned within the Box, not the Column, so it sits in the
                    // middle of the empty placeholder row.
                    LoadingIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors.primary
                    )
                }

                is DataResource.Error -> {}
            }
        }
    }
}

@Composable
private fun TransactionInfo(transaction: TravelRuleTransactionInfo) {
    with(transaction) {
        // fiat amount is shown first when available, crypto amount below it
        val (crypto, fiat) = when (fiatAmount) {
            null -> Pair(amount, null)
            else -> fiatAmount to amount
        }
        // The currency always comes from the crypto amount, so the title shows the crypto ticker
        // even when the fiat value is listed first.
        TransactionRow(
            amount.currency,
            date,
            crypto,
            fiat
        )
    }
}

/**
 * Every parameter defaults to null so the Loading branch can call this with no data. Null texts
 * become empty strings, and a null fiat drops the second trailing line.
 */
@Composable
private fun TransactionRow(
    currency: Currency? = null,
    date: Calendar? = null,
    crypto: Money? = null,
    fiat: Money? = null
) {
    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary
    ) {
        // The masked flag is passed as true for every state, including the placeholder.
        MaskedCustomTableRow(
            isMasked = true,
            icon = StackedIcon.SingleIcon(
                Icons.Receive.withTint(AppTheme.colors.title)
                    .withBackground(
                        shape = CircleShape,
                        backgroundColor = AppTheme.colors.light
                    )
            ),
            leadingComponents = listOf(
                ViewType.Text(
                    value = currency?.let {
                        // stringResource is a composable call, but it works inside let because let
                        // is inline and runs within this composable's scope. The ticker fills the
                        // format argument of the title.
                        stringResource(
                            id = R.string.tx_title_received,
                            it.displayTicker
                        )
                    } ?: "",
                    style = ViewStyle.TextStyle(
                        style = AppTheme.typography.paragraph3,
                        color = AppTheme.colors.title
                    )
                ),
                ViewType.Text(
                    value = date?.time?.toFormattedDate() ?: "",
                    style = ViewStyle.TextStyle(
                        style = AppTheme.typography.caption2,
                        color = AppTheme.colors.muted
                    )
                )
            ),
            trailingComponents = listOfNotNull(
                ViewType.Text(
                    value = crypto?.toStringWithSymbol()
                        ?: "",
                    style = ViewStyle.TextStyle(
                        style = AppTheme.typography.paragraph3,
                        color = AppTheme.colors.title
                    )
                ),
                fiat?.let {
                    // When fiat is null, this let yields null, and listOfNotNull removes it, so
                    // the trailing list holds one entry instead of two.
                    ViewType.Text(
                        value = it.toStringWithSymbol(),
                        style = ViewStyle.TextStyle(
                            style = AppTheme.typography.caption2,
                            color = AppTheme.colors.muted
                        )
                    )
                }
            )
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewHeader() {
    // Amounts are given in minor units. Because fiatAmount is non-null, this preview shows the
    // swapped order, with fiat on top and crypto below.
    TravelRuleSenderSubjectInfoHeader(
        transactionInfo = DataResource.Data(
            TravelRuleTransactionInfo(
                date = Calendar.getInstance(),
                amount = CryptoValue.fromMinor(
                    currency = previewBTC,
                    value = BigInteger("12323523345")
                ),
                fiatAmount = FiatValue.fromMinor(
                    currency = FiatCurrency.Dollars,
                    value = BigInteger("1234")
                )
            )
        )
    )
}

@PreviewLightDark
@Composable
private fun PreviewHeaderLoading() {
    // Shows the empty placeholder row with the centered loading indicator drawn over it.
    TravelRuleSenderSubjectInfoHeader(transactionInfo = DataResource.Loading)
}
