/*
 * Renders a lending dashboard box with a clickable LTV title on the left and, at the row's end, a
 * circular progress ring for the current LTV percentage. The ring's color comes from the health
 * value that LendingActionWrapper passes to its lambda. The ring's fill and label come from the
 * DataResource argument. The previews cover two data cases, loading and error.
 */
package com.blockchain.lending.presentation.dashboard.ltv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.blockchain.componentlib.system.CircularProgressBar
import com.blockchain.componentlib.system.CircularProgressBarText
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LtvHealth
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.lending.presentation.dashboard.LtvUi
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBox
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxTitle
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent

@Composable
fun DashboardLtv(modifier: Modifier = Modifier, resource: DataResource<LtvUi>, onClick: () -> Unit) {
    LendingDashboardBox(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the title is wired to onClick; the ring gets no click handler here.
            LendingDashboardBoxTitle(contentDesc = "ACCOUNT_LTV", title = stringResource(R.string.account_ltv), onTitleClick = onClick)
            // The weighted spacer takes all leftover width, pushing the ring to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            LendingActionWrapper { health, eligibility ->
                val warning = appColors.warning
                val error = appColors.error
                val success = appColors.success
                // The color is picked again only when health changes. Margin call maps to warning
                // and liquidating to error, while good standing, liquidated or a null health all
                // fall back to success.
                val actionColor = remember(health) {
                    when (health) {
                        LtvHealth.MARGIN_CALL -> warning
                        LtvHealth.LIQUIDATING -> error
                        LtvHealth.GOOD_STANDING, LtvHealth.LIQUIDATED, null -> success
                    }
                }

                // Loading and Error carry no data, so current becomes 0.0 and the ring draws
                // empty.
                val current = remember(resource) {
                    resource.dataOrNull()?.currentLtvPercent ?: 0.0
                }

                // Progress is a fraction of 100, so a current value of 70.0 gives 0.7. The label
                // truncates first, so 70.6 is formatted as 70.
                CircularProgressBar(
                    progress = (current.toFloat()) / 100f,
                    color = actionColor,
                    size = AppTheme.dimensions.xHugeSpacing,
                    progressXTextStyle = CircularProgressBarText(
                        // the percentage label is only shown once data has loaded
                        text = formatPercent(current.toInt().toDouble()).takeIf {
                            // For any state but Data, takeIf yields null, which orEmpty turns into
                            // an empty label.
                            resource is DataResource.Data
                        }.orEmpty(),
                        style = AppTheme.typography.caption4,
                        color = actionColor
                    )
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview1() {
    DashboardLtv(resource = DataResource.Data(LtvUi(70.0, 80.0, 20.0)), onClick = {})
}

@Preview
@Composable
private fun Preview2() {
    // Same as the preview above except for the third LtvUi value, 80.0 instead of 20.0.
    DashboardLtv(resource = DataResource.Data(LtvUi(70.0, 80.0, 80.0)), onClick = {})
}

@Preview
@Composable
private fun Preview3() {
    // While loading, the ring shows 0 progress and no label.
    DashboardLtv(resource = DataResource.Loading, onClick = {})
}

@Preview
@Composable
private fun Preview4() {
    // An error renders like loading: an empty ring with no label.
    DashboardLtv(resource = DataResource.Error(Exception()), onClick = {})
}
