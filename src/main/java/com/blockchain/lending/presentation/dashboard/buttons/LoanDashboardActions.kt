/*
 * Renders the loan dashboard's row of action buttons from a DataResource: two shimmer placeholders
 * while loading, nothing at all on error, and up to three equally weighted buttons once data
 * arrives. Each button appears only when its show flag in LoanDashboardActionsUi is set. It is
 * enabled only when the health passed in by LendingActionWrapper is non-null and not in
 * liquidation, and the matching eligibility check passes. Clicks go straight to the caller's
 * lambdas.
 */
package com.blockchain.lending.presentation.dashboard.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.lending.isAccessible
import com.blockchain.lending.isEligible
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.lending.presentation.dashboard.LoanDashboardActionsUi
import com.blockchain.componentlib.uiTestTag
import com.blockchain.stringResources.R

@Composable
fun LoanDashboardActions(
    modifier: Modifier = Modifier,
    resource: DataResource<LoanDashboardActionsUi>,
    onAddCollateralClick: () -> Unit,
    onRepayClick: () -> Unit,
    onBorrowClick: () -> Unit
) {
    // The Error branch composes nothing, so the row takes no space instead of showing a message.
    when (resource) {
        is DataResource.Loading -> LoanDashboardActionsLoading(modifier)
        is DataResource.Data -> LoanDashboardActions(
            modifier,
            resource.data,
            onAddCollateralClick,
            onRepayClick,
            onBorrowClick
        )
        is DataResource.Error -> {
            // silent error, ignore and hide
        }
    }
}

@Composable
private fun LoanDashboardActions(
    modifier: Modifier = Modifier,
    ui: LoanDashboardActionsUi,
    onAddCollateralClick: () -> Unit,
    onRepayClick: () -> Unit,
    onBorrowClick: () -> Unit
) {
    // The lambda receives health and eligibility, and every enabled state inside is computed from
    // these two values.
    LendingActionWrapper { health, eligibility ->
        val healthy = health != null && !health.isLiquidation()
        // Inside with(ui), the bare names showAddCollateral, showRepay and showBorrow refer to
        // fields of ui.
        with(ui) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                verticalAlignment = Alignment.Top
            ) {
                // Each shown button has weight(1F), so visible buttons split the row width
                // equally: two buttons each get half, and a lone button fills the row.
                if (showAddCollateral)
                    SecondaryButton(
                        modifier = Modifier.weight(1F),
                        text = stringResource(id = R.string.add_collateral),
                        state = if (healthy && eligibility.addCollateral.isEligible)
                            ButtonState.Enabled
                        else
                            ButtonState.Disabled,
                        onClick = onAddCollateralClick
                    )
                // Repay is enabled only when health is non-null and not in liquidation and
                // eligibility.repayLoan.isEligible holds.
                if (showRepay)
                    SecondaryButton(
                        modifier = Modifier.weight(1F),
                        text = stringResource(id = R.string.repay),
                        state = if (healthy && eligibility.repayLoan.isEligible)
                            ButtonState.Enabled
                        else
                            ButtonState.Disabled,
                        onClick = onRepayClick,
                        testTag = "REPAY"
                    )
                // Borrow checks isAccessible rather than isEligible and uses the minimal button
                // style. It carries both a BORROW_CTA modifier tag and a BORROW testTag.
                if (showBorrow)
                    MinimalSecondaryButton(
                        modifier = Modifier
                            .uiTestTag("BORROW_CTA")
                            .weight(1F),
                        text = stringResource(id = R.string.borrow),
                        state = if (healthy && eligibility.borrowLoan.isAccessible)
                            ButtonState.Enabled
                        else
                            ButtonState.Disabled,
                        onClick = onBorrowClick,
                        testTag = "BORROW"
                    )
            }
        }
    }
}

@Composable
private fun LoanDashboardActionsLoading(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // The loading row always shows two 48dp placeholders, whatever number of buttons the
        // loaded data will show.
        ShimmerBox(shape = AppTheme.shapes.extraLarge, modifier = Modifier
            .weight(1F)
            .height(48.dp))
        ShimmerBox(shape = AppTheme.shapes.extraLarge, modifier = Modifier
            .weight(1F)
            .height(48.dp))
    }
}

@Preview
@Composable
private fun PreviewLLoanDashboardActions() {
    // Feeds a Data resource through the public entry point, so enabled states still depend on what
    // LendingActionWrapper provides in preview.
    LoanDashboardActions(
        resource = DataResource.Data(
            LoanDashboardActionsUi(
                true,
                false,
                false
            )
        ),
        onAddCollateralClick = {},
        onRepayClick = {},
        onBorrowClick = {},
    )
}

@Preview
@Composable
private fun PreviewLoanDashboardActions2() {
    LoanDashboardActions(
        resource = DataResource.Data(
            LoanDashboardActionsUi(
                false,
                true,
                true
            )
        ),
        onAddCollateralClick = {},
        onRepayClick = {},
        onBorrowClick = {},
    )
}

@Preview
@Composable
private fun PreviewLoanDashboardActions3() {
    // Previews the Loading branch, which shows only the shimmer row.
    LoanDashboardActions(
        resource = DataResource.Loading,
        onAddCollateralClick = {},
        onRepayClick = {},
        onBorrowClick = {},
    )
}
