package com.blockchain.componentlib.network

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.toImageResource
import com.blockchain.componentlib.utils.value
import com.blockchain.data.DataResource
import kotlinx.collections.immutable.ImmutableList

/** A sheet listing the networks to pick from; the ticked one shows a check. */
@Composable
fun SelectNetworkSheet(
    networksState: DataResource<ImmutableList<NetworkSelectorOptionUi>>,
    onComplete: (NetworkSelectorOptionUi) -> Unit,
    onClose: () -> Unit
) {
    Column(modifier = Modifier.background(AppTheme.colors.background)) {
        SheetHeader(title = stringResource(R.string.select_network), onClosePress = onClose)
        when (networksState) {
            DataResource.Loading -> LoadingIndicator(color = AppTheme.colors.primary)
            is DataResource.Error -> Unit
            is DataResource.Data -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(networksState.data) { option ->
                    DefaultTableRow(
                        primaryText = option.name.value(),
                        startImageResource = option.logo.toImageResource().withSize(24.dp),
                        endImageResource = if (option.selected) {
                            Icons.Check.withTint(AppTheme.colors.primary).withSize(20.dp)
                        } else {
                            ImageResource.None
                        },
                        onClick = { onComplete(option) }
                    )
                }
            }
        }
    }
}
