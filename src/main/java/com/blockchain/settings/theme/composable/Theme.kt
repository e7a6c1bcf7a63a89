package com.blockchain.settings.theme.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.tablerow.SelectableTableRow
import com.blockchain.componentlib.tablerow.SelectableTableRowState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.settings.dashboard.composable.label
import com.blockchain.stringResources.R
import com.blockchain.theme.Theme
import com.blockchain.theme.ThemeService
import org.koin.compose.koinInject

/** The app's look: light, dark or as the system is set. Picking one applies it and closes the sheet. */
@Composable
fun Theme(backNavigation: () -> Unit) {
    val themeService: ThemeService = koinInject()
    val selected by themeService.theme.collectAsState(initial = null)
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetFlatHeader(title = stringResource(R.string.settings_theme), onCloseClick = backNavigation)
        LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            roundedCornersItems(items = Theme.entries) { theme ->
                SelectableTableRow(
                    title = stringResource(theme.label()),
                    state = if (theme == selected) SelectableTableRowState.Selected else SelectableTableRowState.Idle,
                    onClick = {
                        themeService.setTheme(theme)
                        backNavigation()
                    }
                )
            }
        }
    }
}
