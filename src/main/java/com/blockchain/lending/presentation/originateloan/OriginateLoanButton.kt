/*
 * Shows a tappable card offering to start a loan for one asset. The description depends on which
 * lending types the asset supports, and nothing is drawn when neither borrowing nor collateral
 * applies. The row sits in a rounded surface with the secondary background, wrapped in a tracker
 * keyed by name, and taps go straight to onClick.
 */
package com.blockchain.lending.presentation.originateloan

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.handCoin
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.lending.LendingType
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.ImmutableList

@Composable
fun OriginateLoanButton(
    modifier: Modifier = Modifier,
    name: String,
    assetTicker: String,
    lendingTypes: ImmutableList<LendingType>,
    onClick: () -> Unit
) {
    // Only whether Borrow and Collateral are present matters, so duplicate entries in the list
    // change nothing.
    val distinctLendingTypes = lendingTypes.distinct()
    val canBorrow = distinctLendingTypes.contains(LendingType.Borrow)
    val hasCollateral = distinctLendingTypes.contains(LendingType.Collateral)

    // Returning here skips the surface and the tracker, so an empty list or one without either
    // type leaves no blank card behind.
    if (!canBorrow && !hasCollateral) return

    ComposableTracker(name) {
        Surface(
            modifier = modifier,
            shape = AppTheme.shapes.large,
            color = AppColors.backgroundSecondary
        ) {
            val title = stringResource(id = R.string.originate_loan)
            val description = stringResource(
                id = when {
                    // When both types are present, the choice falls through to else, so [Borrow,
                    // Collateral] picks the borrow-or-collateral text; assetTicker fills the
                    // format argument in every branch.
                    canBorrow && !hasCollateral -> R.string.originate_loan_borrow
                    !canBorrow && hasCollateral -> R.string.originate_loan_as_collateral
                    else -> R.string.originate_loan_borrow_or_as_collateral
                },
                assetTicker
            )
            DefaultTableRow(
                primaryText = title,
                startImageResource = Icons.Filled.handCoin.withTint(AppColors.muted),
                secondaryText = description,
                onClick = onClick
            )
        }
    }
}
