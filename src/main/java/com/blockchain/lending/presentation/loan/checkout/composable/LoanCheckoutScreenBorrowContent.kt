/*
 * Lays out the borrow side of the loan checkout as a top-aligned column of table rows: destination
 * account, optional network, network fee and net amount. The fee and amount rows report info taps
 * through openToolTip with their own tooltip.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutInputViewState
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate

@Composable
internal fun LoanCheckoutScreenBorrowContent(
    borrowSummary: LoanCheckoutInputViewState,
    openToolTip: (LoanTooltip) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The full accountAddress is not shown here; abbreviate(4, 4) shortens it for the row.
        CheckoutTableRow(
            title = stringResource(id = R.string.common_to),
            value = borrowSummary.accountAddress.abbreviate(4, 4)
        )
        // Without a network name the row is left out entirely rather than shown empty.
        borrowSummary.network?.let {
            CheckoutTableRow(title = stringResource(id = R.string.common_network), value = it)
        }
        CheckoutTableRow(
            title = stringResource(id = R.string.common_network_fee),
            onInfoClick = { openToolTip(LoanTooltip.NetworkFees) },
            value = borrowSummary.fee.toStringWithSymbol()
        )
        // Shows getNetAmount() from the view state, not a raw amount field, so the figure is
        // whatever that method derives.
        CheckoutTableRow(
            title = stringResource(id = R.string.borrow_amount),
            onInfoClick = { openToolTip(LoanTooltip.AmountToReceive) },
            value = borrowSummary.getNetAmount().toStringWithSymbol()
        )
    }
}
