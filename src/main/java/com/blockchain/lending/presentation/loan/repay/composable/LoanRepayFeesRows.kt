/*
 * Renders the fee section of a loan repayment checkout as three stacked table rows read from one
 * LoanRepayCheckoutInfo. The instance holds the summary and a tooltip callback and is invoked like
 * a composable function. The two fee rows send their info taps back through that callback with a
 * LoanTooltip value.
 */
package com.blockchain.lending.presentation.loan.repay.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.lending.presentation.loan.repay.LoanRepayCheckoutInfo
import com.blockchain.stringResources.R

class LoanRepayFeesRows(
    private val summary: LoanRepayCheckoutInfo,
    private val openToolTip: (LoanTooltip) -> Unit
) {

    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CheckoutTableRow(
                title = stringResource(id = R.string.collateral_amount),
                value = summary.initialCollateralAmount.toStringWithSymbol()
            )
            // Interest gets a literal percent sign appended with no rescaling, so a loanInterest
            // of 5 shows as "5%".
            CheckoutTableRow(
                title = stringResource(id = R.string.loan_fees_title),
                onInfoAction = { openToolTip(LoanTooltip.LoanFees) },
                subtitle = stringResource(id = R.string.loan_fees_subtitle),
                value = summary.loanFees.toStringWithSymbol(),
                description = "${summary.loanInterest}%"
            )
            // The fee is passed as the argument of the approx string resource, so it is shown as
            // an estimate.
            CheckoutTableRow(
                title = stringResource(id = R.string.common_network_fee),
                onInfoAction = { openToolTip(LoanTooltip.NetworkFees) },
                value = stringResource(id = R.string.approx, summary.collateralAmountNetworkFees.toStringWithSymbol())
            )
        }
    }
}
