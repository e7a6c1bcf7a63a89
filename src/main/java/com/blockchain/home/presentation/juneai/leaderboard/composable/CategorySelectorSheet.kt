/*
 * Shows a list of leaderboard categories under a header with a close action, marking the selected
 * one with a check. The caller passes the categories with their selection flags and two callbacks.
 * LeaderboardCategorySelectorSheet finds the selected entry once, then gives each CategoryRow a
 * flag and a click handler that forwards that row's category to onCategorySelected. No state is
 * held here, so the check moves only when the caller passes a new list.
 */
package com.blockchain.home.presentation.juneai.leaderboard.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.home.presentation.juneai.leaderboard.CategorySelection
import com.blockchain.stringResources.R

@Composable
fun LeaderboardCategorySelectorSheet(
    categories: List<CategorySelection>,
    onCategorySelected: (CategorySelection) -> Unit,
    dismiss: () -> Unit
) {
    // The list must hold at least one entry with isSelected set, or first throws
    // NoSuchElementException. If several are set, only the first one found gets the check mark.
    val selected = categories.first { it.isSelected }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The close action is the only place this sheet calls dismiss; picking a category does not
        // close it.
        SheetHeader(
            title = stringResource(id = R.string.leaderboard_category_title),
            onClosePress = dismiss,
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(appColors.background)
        ) {
            paddedRoundedCornersItems(categories, paddingValues = {
                PaddingValues(AppTheme.dimensions.smallSpacing)
            }) {
                // A row is marked when its category equals the selected one found above.
                CategoryRow(selection = it, isSelected = it == selected, onClick =  {
                    onCategorySelected(it)
                })
            }
        }
    }
}

@Composable
private fun CategoryRow(
    selection: CategorySelection,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Padding comes before the click handler, so the padded edge of the row is outside the
    // tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = AppTheme.dimensions.smallSpacing)
            .clickableNoEffect {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1 lets the name take all the space left over, which pushes the check mark to
        // the end of the row.
        Text(
            modifier = Modifier
                .weight(weight = 1f),
            text = selection.name,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.size(size = AppTheme.dimensions.smallSpacing))
        // The check mark keeps its space but is only visible for the selected category
        Image(
            Icons.Check.withTint(AppTheme.colors.primary),
            modifier = Modifier.alpha(if (isSelected) 1f else 0f),
        )
    }
}

@Composable
@PreviewLightDark
private fun LeaderboardCategorySelectionSheet_Preview() {
    // Exactly one entry is selected, so the lookup in the sheet succeeds.
    val list = listOf(
        CategorySelection(0, "Launch", true),
        CategorySelection(1, "Phase 2", false),
        CategorySelection(3, "Total", false),
    )
    LeaderboardCategorySelectorSheet(
        categories = list,
        onCategorySelected = {},
        dismiss = {}
    )
}
