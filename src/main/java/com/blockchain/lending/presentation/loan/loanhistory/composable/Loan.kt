/*
 * Builds one loan-history row from a LoanViewState. The title joins the loan duration, rounded
 * from seconds, with the borrowed asset name. The private subtitle helper picks the status text.
 * The borrowed amounts and the two asset logos go into a masked balance table row.
 */
package com.blockchain.lending.presentation.loan.loanhistory.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.lending.OpenLoanStatus
import com.blockchain.lending.presentation.loan.loanhistory.LoanStatusClosedReason
import com.blockchain.lending.presentation.loan.loanhistory.LoanViewState
import com.blockchain.presentation.extensions.toStringAbv
import com.blockchain.presentation.extensions.toStringRounded
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.util.concurrent.TimeUnit

@Composable
fun Loan(
    state: LoanViewState,
    onLoanClicked: () -> Unit
) {
    val context = LocalContext.current
    val title = stringResource(
        R.string.loan_title,
        TimeUnit.SECONDS.toStringRounded(context, state.loanDurationSeconds),
        state.borrowAssetName
    )
    // The subtitle is read from the same state, so closed and open loans get different second
    // lines while the title stays built the same way.
    val subtitle = subtitle(state = state)

    val borrowedAmount = state.borrowedAmount.toStringWithSymbol()

    // When no fiat value is present, the row gets an empty fiat balance instead of null.
    val borrowedAmountFiat = state.borrowedAmountFiat?.toStringWithSymbol().orEmpty()

    // The borrowed asset's logo is passed first and the collateral's second in the overlapping
    // pair.
    val image = StackedIcon.OverlappingPair(
        ImageResource.Remote(state.borrowedAssetLogo),
        ImageResource.Remote(state.collateralAssetLogo)
    )

    // Only an open loan can be tapped (to repay it, or to follow its repayment).
    MaskedBalanceFiatAndCryptoTableRow(
        title = title,
        stackedIcon = image,
        subtitle = subtitle,
        fiatBalance = borrowedAmountFiat,
        cryptoBalance = borrowedAmount,
        onClick = onLoanClicked.takeIf { state is LoanViewState.Open }
    )
}

/**
 * Both branches switch over every closed reason and open status, so a new case needs its own text
 * here.
 */
@Composable
private fun subtitle(state: LoanViewState): String =
    when (state) {
        is LoanViewState.Closed ->
            when (state.reason) {
                LoanStatusClosedReason.Repaid -> stringResource(R.string.loan_repaid_on, state.closeDate)
                // A defaulted loan is shown with the expired wording and its close date.
                LoanStatusClosedReason.Defaulted -> stringResource(R.string.loan_expired_on, state.closeDate)
            }
        is LoanViewState.Open -> when (state.status) {
            // For example, 3600 seconds left shows the abbreviated time remaining. Zero or
            // negative seconds fall through to the past-due text instead.
            OpenLoanStatus.Open ->
                if (state.timeRemainingSeconds > 0) {
                    stringResource(
                        R.string.loan_due_in,
                        TimeUnit.SECONDS.toStringAbv(LocalContext.current, state.timeRemainingSeconds)
                    )
                } else {
                    stringResource(R.string.loan_past_due)
                }

            is OpenLoanStatus.Pending -> stringResource(R.string.loan_repay_pending)
        }
    }
