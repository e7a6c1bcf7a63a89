package com.blockchain.lending.presentation.loan.repay.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.theme.AppTheme
import info.blockchain.balance.Money

/** A collateral figure of the repay checkout; [icon] marks it, [onTooltipClick] explains it. */
@Composable
internal fun CheckoutCollateral(
    collateral: Money,
    title: String,
    icon: ImageResource? = null,
    onTooltipClick: (() -> Unit)? = null,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon?.let { Image(it, Modifier.padding(start = AppTheme.dimensions.smallSpacing)) }
        CheckoutTableRow(title = title, value = collateral.toStringWithSymbol(), onInfoClick = onTooltipClick)
    }
}

/** An amount the repayment sends (the loan, its network fee). */
@Composable
internal fun CheckoutLoanRepayment(
    transfer: Money,
    title: String,
    onTooltipClick: (() -> Unit)? = null,
) {
    CheckoutTableRow(title = title, value = transfer.toStringWithSymbol(), onInfoClick = onTooltipClick)
}

/** The collateral that comes back once the loan is repaid. */
@Composable
internal fun CheckoutLoanRepaymentResult(
    eligibleCollateral: Money,
    title: String,
) {
    CheckoutTableRow(title = title, value = eligibleCollateral.toStringWithSymbol())
}
