package com.blockchain.componentlib.pickers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme

/** An entry of a picker: the code it stands for and the label shown. */
interface PickerItem {
    val code: String
    val label: String
}

/** The items whose label holds [query], case aside; all of them for a blank query. */
fun <T : PickerItem> List<T>.filterByLabel(query: String): List<T> =
    if (query.isBlank()) this else filter { it.label.contains(query.trim(), ignoreCase = true) }

@Composable
private fun <T : PickerItem> PickerRow(item: T, selected: Boolean, onClick: () -> Unit) {
    DefaultTableRow(
        primaryText = item.label,
        endImageResource = if (selected) Icons.Check.withTint(AppTheme.colors.primary) else ImageResource.None,
        onClick = onClick
    )
}

/**
 * A dialog listing [items]. A tap reports the item; with [isMultiSelectionEnabled] the dialog
 * stays open and ticks what was picked, else the caller closes it.
 */
@Composable
fun <T : PickerItem> ListPickerDialog(
    title: String?,
    items: List<T>,
    onItemSelected: (T) -> Unit,
    onDismiss: () -> Unit,
    isMultiSelectionEnabled: Boolean = false
) {
    var picked by remember { mutableStateOf(emptySet<String>()) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background, AppTheme.shapes.large)
                .padding(vertical = AppTheme.dimensions.smallSpacing)
        ) {
            title?.let {
                Text(
                    modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                    text = it,
                    style = AppTheme.typography.title3,
                    color = AppTheme.colors.title
                )
            }
            LazyColumn(modifier = Modifier.heightIn(max = 480.dp)) {
                items(items) { item ->
                    PickerRow(item = item, selected = item.code in picked) {
                        if (isMultiSelectionEnabled) {
                            picked = if (item.code in picked) picked - item.code else picked + item.code
                        }
                        onItemSelected(item)
                    }
                }
            }
        }
    }
}

/** A searchable list of [list]; the [selectedValue] shows a check and a tap reports the item. */
@Composable
fun <T : PickerItem> ItemPickerWithSearch(
    list: List<T>,
    onItemSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    selectedValue: T? = null
) {
    var query by remember { mutableStateOf("") }
    Column(modifier = modifier.background(AppTheme.colors.background)) {
        CancelableOutlinedSearch(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            placeholder = stringResource(R.string.search),
            onQueryChanged = { query = it }
        )
        LazyColumn {
            items(list.filterByLabel(query)) { item ->
                PickerRow(item = item, selected = item.code == selectedValue?.code) { onItemSelected(item) }
            }
        }
    }
}
