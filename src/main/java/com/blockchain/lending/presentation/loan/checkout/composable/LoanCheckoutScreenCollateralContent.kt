/*
 * Lays out the collateral side of the loan checkout in a top-aligned column: collateral amount,
 * source account, optional network and network fee. The error passed in changes only the fee row's
 * colour, and the fee row's info tap reports LoanTooltip.NetworkFees through openToolTip.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.theme.appColors
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutError
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutInputViewState
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate

@Composable
internal fun LoanCheckoutScreenCollateralContent(
    collateralSummary: LoanCheckoutInputViewState,
    error: LoanCheckoutError?,
    openToolTip: (LoanTooltip) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // listOfNotNull drops a missing amount before joining, so both amounts give "crypto ·
        // fiat", one gives just that amount with no separator, and neither gives an empty value.
        CheckoutTableRow(
            title = stringResource(id = R.string.collateral_amount),
            value = listOfNotNull(collateralSummary.cryptoAmount, collateralSummary.fiatAmount).joinToString(" · ") { it.toStringWithSymbol() }
        )
        CheckoutTableRow(
            title = stringResource(id = R.string.common_from),
            value = collateralSummary.accountAddress.abbreviate(4, 4)
        )
        // The network row appears only when the view state carries a network name.
        collateralSummary.network?.let { networkName ->
            CheckoutTableRow(
                title = stringResource(id = R.string.common_network),
                value = networkName
            )
        }
        // Only a CollateralNetworkFees error turns the fee value red; any other error
        // leaves them in body colour.
        val networkFeeColor =
            if (error is LoanCheckoutError.CollateralNetworkFees) appColors.error else appColors.body
        // networkFeeColor is computed just above from error, so this row alone reflects a fee
        // problem.
        CheckoutTableRow(
            title = stringResource(id = R.string.common_network_fee),
            onInfoClick = { openToolTip(LoanTooltip.NetworkFees) },
            value = collateralSummary.fee.toStringWithSymbol(),
            valueColor = networkFeeColor
        )
    }
}
