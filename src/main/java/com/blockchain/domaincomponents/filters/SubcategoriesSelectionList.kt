/*
 * Renders a checkable list with an "All" row first and one row per subcategory, and reports the
 * resulting filter choice to the caller. The rows live in one Compose state list, built from
 * `selected` and rebuilt whenever `subcategories` changes. Each checkbox toggle runs through small
 * helpers that return a new list instead of editing items in place. A LaunchedEffect keyed on that
 * list turns it back into a SubcategoriesFilterSelection, so every change, and the first
 * composition, reaches `onSubcategoriesFilterSelection`.
 */
package com.blockchain.domaincomponents.filters

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.SubCategoryDetails
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.tokenfilters.SubcategoriesFilterSelection
import com.blockchain.domaincomponents.R

@Composable
fun SubcategoriesSelectionList(
    modifier: Modifier = Modifier,
    subcategories: List<SubCategoryDetails>,
    selected: SubcategoriesFilterSelection,
    onSubcategoriesFilterSelection: (SubcategoriesFilterSelection) -> Unit
) {

    val isDarkMode = isSystemInDarkTheme()

    // The state is keyed only on `subcategories`, so a new `selected` value passed in while the
    // subcategories stay equal does not reset the rows. On first build, "All" is checked only when
    // `selected` is All, and a subcategory is checked only when it appears in a
    // SubCategoriesSelection.
    val selectionsState = remember(subcategories) {
        mutableStateOf(
            listOfNotNull(
                SubcategorySelectionItem.All(checked = selected == SubcategoriesFilterSelection.All)
            ) + subcategories.map {
                SubcategorySelectionItem.SingleSubcategory(
                    subcategoryDetails = it,
                    checked = when (selected) {
                        SubcategoriesFilterSelection.All,
                        -> false

                        is SubcategoriesFilterSelection.SubCategoriesSelection -> selected.subcategories.contains(it.subCategory)
                    }
                )
            }
        )
    }

    val selections = selectionsState.value
    // Because the effect is keyed on the list value, it runs once on first composition and again
    // whenever an update produces an unequal list.
    LaunchedEffect(selections) {

        // A checked "All" row wins regardless of the other rows. Otherwise the checked rows are
        // collected in list order; for example, with subcategories A, B and C where A and C are
        // checked, the result is SubCategoriesSelection([A, C]).
        val selection = if (selectionsState.value.firstOrNull { it is SubcategorySelectionItem.All }?.checked == true) {
            SubcategoriesFilterSelection.All
        } else {
            SubcategoriesFilterSelection.SubCategoriesSelection(
                selectionsState.value.filterIsInstance<SubcategorySelectionItem.SingleSubcategory>()
                    .filter { it.checked }
                    .map { it.subcategoryDetails.subCategory }
            )
        }
        onSubcategoriesFilterSelection(selection)
    }

    // Checking "All" clears every subcategory, while unchecking "All" clears only the "All" row
    // and leaves the subcategory rows as they were. The result replaces the state, which
    // recomposes the list and retriggers the effect above.
    val onItemCheckedChange = { item: SubcategorySelectionItem, checked: Boolean ->
        val updatedValues = when (item) {
            is SubcategorySelectionItem.All -> {
                when (checked) {
                    true -> {
                        uncheckEverythingButAll(selectionsState.value)
                    }

                    false -> {
                        uncheckAllItem(selectionsState.value)
                    }
                }
            }

            is SubcategorySelectionItem.SingleSubcategory -> {
                when (checked) {
                    true -> {
                        // Checking a subcategory also clears "All", so after this branch the two
                        // kinds of selection are never checked together.
                        checkItem(
                            selectionsState.value,
                            item
                        ).let {
                            uncheckAllItem(
                                it
                            )
                        }
                    }

                    false -> {
                        // Example: if only B is checked and B is unchecked, no row is left
                        // checked, so the list becomes "All" checked with A, B and C unchecked.
                        uncheckItem(
                            selectionsState.value,
                            item
                        ).let {
                            // when no subcategory is left checked, fall back to "All"
                            if (it.any { selection -> selection.checked }) {
                                it
                            } else {
                                uncheckEverythingButAll(it)
                            }
                        }
                    }
                }
            }
        }
        selectionsState.value = updatedValues
    }

    LazyColumn(
        modifier = modifier
    ) {
        // Rows are keyed by `item.key`, which keeps each row's composition attached to the same
        // subcategory when the list is replaced.
        roundedCornersItems(items = selectionsState.value, key = { it.key }) { item ->
            SubcatecoryItem(item, onItemCheckedChange, isDarkMode)
        }
    }
}

/**
 * Draws one row with an icon, a label and a checkbox. Checkbox changes are only forwarded to the
 * handler; the row does not change its own item.
 */
@Composable
private fun SubcatecoryItem(
    item: SubcategorySelectionItem,
    onItemCheckedChange: (SubcategorySelectionItem, Boolean) -> Unit,
    isDarkMode: Boolean
) {
    Row(
        modifier = Modifier.padding(
            AppTheme.dimensions.smallSpacing
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each toggle produces a new item with a different `checked` value, which changes the
        // remember key and rebuilds this state from the updated item.
        val checkboxState = remember(item) {
            mutableStateOf(
                value = if (item.checked) CheckboxState.Checked else CheckboxState.Unchecked
            )
        }

        val imageSpacing = Modifier.size(AppTheme.dimensions.standardSpacing)
        // The "All" row uses a bundled drawable. Subcategory rows load a remote icon, picking the
        // dark or light URL from the system theme.
        Image(
            imageResource = when (item) {
                is SubcategorySelectionItem.All -> ImageResource.Local(R.drawable.all_subcategories)
                is SubcategorySelectionItem.SingleSubcategory -> ImageResource.Remote(
                    url = when (isDarkMode) {
                        true -> item.subcategoryDetails.icon.dark
                        false -> item.subcategoryDetails.icon.light
                    }
                )
            }, modifier = imageSpacing
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))

        // The weight lets the label take the leftover width, which pushes the checkbox to the end
        // of the row.
        val textModifier = Modifier.weight(1f)
        Text(
            text = when (item) {
                is SubcategorySelectionItem.All -> stringResource(id = com.blockchain.stringResources.R.string.common_all)
                is SubcategorySelectionItem.SingleSubcategory -> item.subcategoryDetails.name
            },
            modifier = textModifier,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        Checkbox(state = checkboxState.value, onCheckedChange = { checked ->
            onItemCheckedChange(item, checked)
        })

    }
}

/**
 * Returns a copy of the list in which every item whose key matches `newItem` is checked. If no key
 * matches, the returned list equals the input.
 */
private fun checkItem(
    items: List<SubcategorySelectionItem>,
    newItem: SubcategorySelectionItem
): List<SubcategorySelectionItem> {
    return items.map { item ->
        if (item.key == newItem.key) {
            when (item) {
                is SubcategorySelectionItem.All -> item.copy(checked = true)
                is SubcategorySelectionItem.SingleSubcategory -> item.copy(checked = true)
            }
        } else {
            item
        }
    }
}

/**
 * Works like checkItem but sets the matching items to unchecked.
 */
private fun uncheckItem(
    items: List<SubcategorySelectionItem>,
    newItem: SubcategorySelectionItem
): List<SubcategorySelectionItem> {
    return items.map { item ->
        if (item.key == newItem.key) {
            when (item) {
                is SubcategorySelectionItem.All -> item.copy(checked = false)
                is SubcategorySelectionItem.SingleSubcategory -> item.copy(checked = false)
            }
        } else {
            item
        }
    }
}

/**
 * Clears only the "All" row and leaves every subcategory row untouched.
 */
private fun uncheckAllItem(
    items: List<SubcategorySelectionItem>
): List<SubcategorySelectionItem> {
    return items.map { item ->
        when (item) {
            is SubcategorySelectionItem.All -> item.copy(checked = false)
            is SubcategorySelectionItem.SingleSubcategory -> item
        }
    }
}

/**
 * Despite the name, this also sets "All" to checked. It produces the fallback state: "All" on and
 * every subcategory off.
 */
private fun uncheckEverythingButAll(
    items: List<SubcategorySelectionItem>
): List<SubcategorySelectionItem> {
    return items.map { item ->
        when (item) {
            is SubcategorySelectionItem.All -> item.copy(checked = true)
            is SubcategorySelectionItem.SingleSubcategory -> item.copy(checked = false)
        }
    }
}
