/*
 * Renders a bottom-sheet picker that sorts Earn term options by kind into one flexible row and a
 * group of fixed-term rows, all in one scrolling list under a header. The caller's options list is
 * split once per composition. Each row hands its own option back through onOptionSelected, and the
 * header's close action goes to onClose. The optionFraction lambda is called per option to set
 * that row's alpha. Options whose kind is neither FLEXIBLE nor FIXED get no row.
 */
package com.blockchain.earn.savings.common.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.lazylist.paddedItem
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.earn.savings.common.termLabel
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.stringResources.R

/**
 * Product-picker sheet for Earn term options.
 *
 * Layout:
 *   1. Header with asset icon + title.
 *   2. Optional Flexible section (single row).
 *   3. Optional Fixed-Term section (one row per item, each with a trailing APY Tag).
 */
@Composable
fun EarnProductSelectionSheet(
    title: String,
    iconUrl: String?,
    options: List<EarnTermOption>,
    onOptionSelected: (EarnTermOption) -> Unit,
    onClose: () -> Unit,
    optionFraction: (EarnTermOption) -> Float = { 1f },
) {
    // Only the first FLEXIBLE option is kept, so if the list holds two flexible options, only the
    // earlier one gets a row.
    val flexibleOption = options.firstOrNull { it.kind == EarnProductKind.FLEXIBLE }
    // filter keeps the caller's order, so [FIXED 30d, FLEXIBLE, FIXED 90d] yields fixed rows 30d
    // then 90d.
    val fixedOptions = options.filter { it.kind == EarnProductKind.FIXED }

    Column(modifier = Modifier.fillMaxWidth()) {
        // A null iconUrl gives StackedIcon.None; otherwise the header shows one remote image sized
        // to standardSpacing.
        SheetHeader(
            stackedIcon = iconUrl?.let {
                StackedIcon.SingleIcon(
                    ImageResource.Remote(
                        url = it,
                        size = AppTheme.dimensions.standardSpacing,
                    ),
                )
            } ?: StackedIcon.None,
            title = title,
            onClosePress = onClose,
        )

        // Each section is its own lazy item and is emitted only when it has content, so with no
        // matching options the list holds just the trailing spacer.
        LazyColumn {
            if (flexibleOption != null) {
                // Padding is set on start, end and top only, leaving smallSpacing between the
                // header and the flexible card.
                paddedItem(
                    paddingValues = {
                        PaddingValues(
                            start = AppTheme.dimensions.smallSpacing,
                            end = AppTheme.dimensions.smallSpacing,
                            top = AppTheme.dimensions.smallSpacing,
                        )
                    },
                ) {
                    // The secondary text joins the withdraw-anytime string and the APY string,
                    // built from ratePercentDisplay, with a " · " separator.
                    GroupedItemsContainer {
                        // The row's alpha comes from optionFraction, which defaults to 1f for every
                        // option when the caller passes none.
                        DefaultTableRow(
                            primaryText = stringResource(R.string.savings_flexible_term),
                            secondaryText = stringResource(R.string.earn_withdraw_anytime) + " · " +
                                stringResource(R.string.earn_rate_apy_tag, flexibleOption.ratePercentDisplay),
                            onClick = { onOptionSelected(flexibleOption) },
                            modifier = Modifier.alpha(optionFraction(flexibleOption)),
                        )
                    }
                }
            }

            // Fixed-term rows follow a short intro label; rows without a maturity get an empty title.
            if (fixedOptions.isNotEmpty()) {
                // Uses the same start, end and top padding as the flexible section, so the gap
                // between the two sections is smallSpacing.
                paddedItem(
                    paddingValues = {
                        PaddingValues(
                            start = AppTheme.dimensions.smallSpacing,
                            end = AppTheme.dimensions.smallSpacing,
                            top = AppTheme.dimensions.smallSpacing,
                        )
                    },
                ) {
                    // The intro label shares a lazy item with the fixed rows, so it scrolls with
                    // them and appears only when at least one fixed option exists.
                    Text(
                        text = stringResource(R.string.earn_fixed_terms_for_boosted_rate),
                        modifier = Modifier.padding(bottom = AppTheme.dimensions.tinySpacing),
                        color = appColors.body,
                        style = AppTheme.typography.paragraph1,
                    )
                    GroupedItemsContainer {
                        // Each row's onClick captures its own item, so a tap reports exactly that
                        // option, and optionFraction is evaluated separately for every row.
                        fixedOptions.forEach { item ->
                            DefaultTableRow(
                                primaryText = item.maturity?.let { termLabel(it) } ?: "",
                                secondaryText = stringResource(R.string.earn_rate_apy_tag, item.ratePercentDisplay),
                                onClick = { onOptionSelected(item) },
                                modifier = Modifier.alpha(optionFraction(item)),
                            )
                        }
                    }
                }
            }

            // This spacer is always added, so the list ends with standardSpacing of bottom room
            // whichever sections are shown.
            item { Spacer(modifier = Modifier.height(AppTheme.dimensions.standardSpacing)) }
        }
    }
}
