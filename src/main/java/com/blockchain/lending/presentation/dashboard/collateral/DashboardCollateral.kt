/*
 * Shows a tappable dashboard card with the collateral value, built from a trailing chevron icon, a
 * title and a value line, with fixed theme spacers between them. The caller's DataResource<Money>
 * is converted into a DataResource<String> so the value line can show a loading, error or
 * formatted state. The three previews render each of those states.
 */
package com.blockchain.lending.presentation.dashboard.collateral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBox
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxTitle
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxValue
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

@Composable
fun DashboardCollateral(
    modifier: Modifier = Modifier,
    resource: DataResource<Money>,
    onClick: () -> Unit,
) {
    // The caller's modifier and onClick go to this wrapper, not to the inner Column, so callers
    // size and handle taps on the card as a whole.
    LendingDashboardBox(
        contentDesc = "COLLATERAL_VALUE",
        modifier = modifier,
        onClick = onClick
    ) {
        Column(
            Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Align(End) puts only the chevron on the right edge, while the Column's Start
            // alignment keeps the title and value left-aligned.
            Image(
                imageResource = Icons.ChevronRight.withTint(appColors.primary).withBackground(
                    backgroundColor = AppTheme.colors.primaryLight,
                    iconSize = AppTheme.dimensions.standardSpacing,
                    backgroundSize = AppTheme.dimensions.largeSpacing
                ),
                modifier = Modifier.align(Alignment.End),
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.minusculeSpacing))
            LendingDashboardBoxTitle(title = stringResource(id = R.string.collateral_value))
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
            // The when below has one branch for each of Loading, Error and Data, so each state
            // maps to one displayed state.
            LendingDashboardBoxValue(
                value = when (resource) {
                    // Loading and Error are rebuilt instead of passed through because the value's
                    // type changes from Money to String, and only Data is formatted with its
                    // currency symbol.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(resource.error)
                    is DataResource.Data -> DataResource.Data(resource.data.toStringWithSymbol())
                },
                style = AppTheme.typography.lead4,
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.minusculeSpacing))
        }
    }
}

@Preview
@Composable
private fun Preview1() {
    // Sample Data state using previewUSDAmount to show the formatted amount.
    DashboardCollateral(
        resource = DataResource.Data(previewUSDAmount),
        onClick = { }
    )
}

@Preview
@Composable
private fun Preview2() {
    // Loading state, with no amount available yet.
    DashboardCollateral(
        resource = DataResource.Loading,
        onClick = { }
    )
}

@Preview
@Composable
private fun Preview3() {
    // Error state built from an empty Exception.
    DashboardCollateral(
        resource = DataResource.Error(Exception()),
        onClick = { }
    )
}
