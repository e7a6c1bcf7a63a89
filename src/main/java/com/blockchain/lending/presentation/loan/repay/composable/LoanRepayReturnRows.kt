/*
 * Renders the return section of a repayment checkout. It shows the collateral that comes back and
 * the address it is sent to, both read from the LoanRepayCheckoutInfo given at construction and
 * drawn when the instance is invoked.
 */
package com.blockchain.lending.presentation.loan.repay.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.lending.presentation.loan.repay.LoanRepayCheckoutInfo
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate

class LoanRepayReturnRows(
    private val summary: LoanRepayCheckoutInfo
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CheckoutTableRow(
                title = stringResource(id = R.string.checkout_item_net_amount),
                value = stringResource(R.string.approx, summary.collateralToReceiveBack.toStringWithSymbol())
            )
            CheckoutTableRow(
                title = stringResource(id = R.string.return_address),
                value = summary.returnAddress.abbreviate(4, 4)
            )
        }
    }
}
