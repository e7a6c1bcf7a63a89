/*
 * Builds a home-screen row for one loan. CryptoAmountWithFiatLending takes the outstanding balance
 * and hands back a fiat amount and a resource-wrapped value. The row shows these next to the
 * currency logo, a title made of the currency name plus the loan label, and a subtitle with the
 * formatted APR.
 */
package com.blockchain.domaincomponents.lending

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.lending.Loan
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent

import info.blockchain.balance.Money

@Composable
fun HomeLoanTableRow(
    loan: Loan,
    onClick: () -> Unit
) {
    // The third lambda argument is ignored, so the row uses only the first two.
    CryptoAmountWithFiatLending(amount = loan.totalOutstandingBalance) { fiat, fiatMaskState, _ ->
        MaskedBalanceFiatAndCryptoTableRow(
            stackedIcon = StackedIcon.SingleIcon(ImageResource.Remote(loan.currency.logo)),
            title = loan.currency.name + " " + stringResource(id = R.string.loan),
            subtitle = stringResource(id = R.string.apr, formatPercent(loan.interestRate)),
            fiatBalance = fiat.toStringWithSymbol(),
            cryptoBalance = fiatMaskState.let { fiatDataResource ->
                when (fiatDataResource) {
                    // Loading stays Loading and Error keeps its original error. Only Data is
                    // formatted with its symbol, and then dataOrNull turns the result into the
                    // row's nullable text.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(fiatDataResource.error)
                    is DataResource.Data -> DataResource.Data(fiatDataResource.data.toStringWithSymbol())
                }
            }.dataOrNull(),
            onClick = onClick,
        )
    }
}
