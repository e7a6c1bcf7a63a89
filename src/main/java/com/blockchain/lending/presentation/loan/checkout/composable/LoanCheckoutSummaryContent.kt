/*
 * Renders the loan checkout summary as one top-aligned column of four rows: term, estimated expiry
 * date, loan-to-value and fees. The class is itself a composable function value, so a caller
 * builds it from a Context, the summary view state and a tooltip callback, then invokes it inside
 * composition. The loan-to-value and fee rows do not open tooltips themselves; they pass the
 * chosen LoanTooltip to openToolTip.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutSummaryViewState
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.presentation.extensions.toStringRounded
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class LoanCheckoutSummaryContent(
    private val context: Context,
    private val summary: LoanCheckoutSummaryViewState,
    private val openToolTip: (LoanTooltip) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CheckoutTableRow(
                title = stringResource(R.string.term),
                value = TimeUnit.SECONDS.toStringRounded(context, summary.term),

            )

            CheckoutTableRow(
                title = stringResource(R.string.est_expiration_date),
                value = summary.expiryDate,
            )

            CheckoutTableRow(
                title = stringResource(R.string.ltv),
                onInfoClick = { openToolTip(LoanTooltip.LoanToValue) },
                value = "${DecimalFormat("0.##").format(summary.loanToValue)}%",
            )

            CheckoutTableRow(
                title = stringResource(R.string.loan_fees_title) + " · " + stringResource(R.string.loan_fees_subtitle),
                onInfoClick = { openToolTip(LoanTooltip.LoanFees) },
                value = "${summary.interestFee.toStringWithSymbol()} · ${summary.interestApr}%",
            )
        }
    }
}
