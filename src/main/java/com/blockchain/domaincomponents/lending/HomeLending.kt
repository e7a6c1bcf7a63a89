package com.blockchain.domaincomponents.lending

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.data.DataResource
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
    // The third lambda argument is ignored. Both fiat values come from the outstanding balance,
    // not the principal.
    CryptoAmountWithFiatLending(amount = loan.totalOutstandingBalance) { fiat, fiatMaskState, _ ->
        MaskedBalanceFiatAndCryptoTableRow(
            startIcon = StackedIcon.SingleIcon(ImageResource.Remote(loan.currency.logo)),
            primaryText = loan.currency.name + " " + stringResource(id = R.string.loan),
            secondaryText = stringResource(id = R.string.apr, formatPercent(loan.interestRate)),
            endTitle = fiat.toStringWithSymbol(),
            endSubtitle = fiatMaskState.let { fiatDataResource ->
                when (fiatDataResource) {
                    // The state is mapped case by case, so Loading and Error pass through and only
                    // Data is formatted to a string.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(fiatDataResource.error)
                    is DataResource.Data -> DataResource.Data(fiatDataResource.data.toStringWithSymbol())
                }
            },
            onRowClick = onClick,
        )
    }
}
