/*
 * Shows the borrowing power card on the lending dashboard. It has a title that passes info taps to
 * the caller, the remaining capacity as the main value, the maximum beside it, and a progress bar
 * of the share still free. A single DataResource drives all three parts. In the loading and error
 * states the maximum is left out and the bar stays empty.
 */
package com.blockchain.lending.presentation.dashboard.borrowingpower

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.system.LinearProgressBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.BorrowingPowerCapacity
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBox
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxTitle
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxValue
import com.blockchain.presentation.preview.previewEUR
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.math.BigDecimal

@Composable
fun DashboardBorrowingPower(
    modifier: Modifier = Modifier,
    resource: DataResource<BorrowingPowerCapacity>,
    onInfoClicked: () -> Unit
) {
    LendingDashboardBox(
        modifier = modifier
    ) {
        LendingDashboardBoxTitle(
            contentDesc = "BORROWING_POWER",
            title = stringResource(R.string.borrowing_power),
            onTitleClick = onInfoClicked
        )

        Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Maps the capacity resource to a string resource, so the shared value composable
            // receives loading and error states as they are. The error branch keeps the original
            // cause.
            val data: DataResource<String> = when (resource) {
                is DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(resource.error)
                is DataResource.Data -> DataResource.Data(resource.data.remaining.toStringWithSymbol())
            }
            LendingDashboardBoxValue(value = data, style = AppTheme.typography.lead4)
            // The "/max" suffix is added only when data is present. The weighted spacer before it
            // pushes it to the end of the row, away from the value.
            resource.dataOrNull()?.let {
                Spacer(modifier = Modifier.weight(1f))
                MaskableText(
                    text = "/" + it.max.toStringWithSymbol(),
                    style = AppTheme.typography.caption2,
                    color = appColors.body
                )
            }
        }

        Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))

        LinearProgressBar(
            modifier = Modifier.fillMaxWidth(),
            // share of the capacity still available, 0 when the max is zero
            progress = resource.dataOrNull().let { capacity ->
                var percentage = 0f
                capacity?.let {
                    // Converting through BigDecimal to Float gives an approximate ratio, which is
                    // enough for a bar. For example, a max of 50 with 10 consumed gives 1 - 10/50
                    // = 0.8, so the bar is 80% full.
                    val maxFloat = it.max.toBigDecimal().toFloat()
                    if (maxFloat != 0f)
                        percentage =
                            1 - (it.consumed.toBigDecimal().toFloat() / maxFloat)
                }
                // Clamping keeps the bar in range when consumed exceeds max (a negative result) or
                // consumed is negative (a result above 1). Loading and error states reach this
                // point as 0.
                percentage.coerceIn(0f, 1f)
            },
            color = appColors.primary,
            backgroundColor = appColors.primary.copy(alpha = 0.25f)
        )
    }
}

/**
 * The three previews show the data, loading and error states in turn.
 */
@Preview
@Composable
private fun Preview1() {
    DashboardBorrowingPower(
        resource = DataResource.Data(BorrowingPowerCapacity(Money.fromMajor(previewEUR, BigDecimal.valueOf(10)), Money.fromMajor(previewEUR, BigDecimal.valueOf(50)))),
        onInfoClicked = {}
    )
}

@Preview
@Composable
private fun Preview2() {
    DashboardBorrowingPower(resource = DataResource.Loading, onInfoClicked = {})
}

@Preview
@Composable
private fun Preview3() {
    DashboardBorrowingPower(resource = DataResource.Error(Exception()), onInfoClicked = {})
}
