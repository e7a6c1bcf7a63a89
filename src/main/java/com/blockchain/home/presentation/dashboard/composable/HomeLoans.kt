/*
 * Adds a loans section to a lazy list: when the lending state holds loans, it emits a header item
 * first and then one clickable row per loan. The header puts the loan-to-value ratio, tinted by
 * its health, beside the section title.
 */
package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.lazylist.paddedItem
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.domaincomponents.lending.HomeLoanTableRow
import com.blockchain.domaincomponents.lending.HomeLendingState
import com.blockchain.lending.Loan
import com.blockchain.lending.LtvHealth
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent

/**
 * Renders nothing for a null state or any state other than Loans, so callers can pass the state in
 * without checking it.
 */
fun LazyListScope.homeLoans(
    state: HomeLendingState?,
    onItemClick: (Loan) -> Unit
) {
    (state as? HomeLendingState.Loans)?.let { loansValue ->
        paddedItem(
            paddingValues = {
                with(AppTheme.dimensions) {
                    // The header has no bottom inset and the rows below have no top inset, so the
                    // header and the loan rows sit together as one block.
                    PaddingValues(
                        start = smallSpacing,
                        top = smallSpacing,
                        end = smallSpacing
                    )
                }
            }
        ) {
            HomeLoansTableRowHeader(
                state = loansValue
            )
        }
        // Each loan becomes its own item, and the click lambda captures that item, so onItemClick
        // gets the loan that was tapped.
        paddedRoundedCornersItems(
            items = loansValue.value,
            paddingValues = {
                with(AppTheme.dimensions) {
                    PaddingValues(
                        start = smallSpacing,
                        end = smallSpacing,
                        bottom = smallSpacing
                    )
                }
            },
            content = { item ->
                HomeLoanTableRow(
                    loan = item,
                    onClick = { onItemClick(item) }
                )
            }
        )
    }
}

@Composable
private fun HomeLoansTableRowHeader(
    state: HomeLendingState.Loans
) {
    TableRowHeader(
        title = stringResource(id = R.string.loans),
        afterTitle = when (val ltv = state.currentLtv) {
            null -> null
            else -> stringResource(id = R.string.lending_activity_margin_call_ltv, formatPercent(ltv.toDouble()))
        },
        afterTitleColor = toDashboardLtvColor(state.ltvHealth)
    )
}

@Composable
private fun toDashboardLtvColor(health: LtvHealth?) =
    when (health) {
        LtvHealth.MARGIN_CALL -> appColors.warning
        LtvHealth.LIQUIDATING -> appColors.error
        LtvHealth.GOOD_STANDING, LtvHealth.LIQUIDATED -> appColors.success
        // With no health reading, the LTV text uses the normal title color.
        null -> AppTheme.colors.title
    }
