/*
 * Shows a sheet where the user picks a network filter, with a header whose close icon calls
 * onClose and a selection list below it. The sheet keeps no selection state of its own. The caller
 * passes in the current NetworkFilterSelection, receives each change through onSelectionChange,
 * and must pass the new value back in for the list to show it. A sample network and two previews
 * cover the All and single-network selection cases.
 */
package com.blockchain.home.presentation.stocks.dashboard.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.sheets.SheetType
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.tokenfilters.NetworkFilterSelection
import com.blockchain.domaincomponents.networkselection.NetworkSelectionList
import com.blockchain.stringResources.R
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.CoinType
import info.blockchain.balance.CurveType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun StocksNetworkSelectorSheet(
    list: ImmutableList<CoinNetwork>,
    selection: NetworkFilterSelection,
    onSelectionChange: (NetworkFilterSelection) -> Unit,
    onClose: () -> Unit
) {
    // BoxWithConstraints gives the content access to the available maximum height. The column uses
    // it to cap itself at three quarters of that height. For example, with 800dp available, the
    // sheet grows no taller than 600dp.
    BoxWithConstraints {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = this.maxHeight * 0.75f)
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The close icon hands control back to the caller through onClose. Nothing here
            // dismisses the sheet itself.
            SheetHeader(
                SheetType.Start,
                title = stringResource(R.string.select_network),
                onCloseIcon = onClose
            )

            // Every selection the list reports is forwarded to the caller unchanged. Because the
            // list is drawn from the selection parameter, a caller that ignores onSelectionChange
            // leaves the displayed choice as it was.
            NetworkSelectionList(
                Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                list,
                selection,
                false,
                true,
                { onSelectionChange(it) }
            )
        }
    }
}

/**
 * A sample Ethereum network, so both previews render the same one-item list.
 */
val previewNetworkEthereum = CoinNetwork(
    "https://etherscan.io",
    null,
    false,
    "ETH",
    "ETH",
    "Ethereum",
    "ETH",
    "",
    "EVM",
    CurveType.Secp256k1,
    1,
    setOf("https://node.example.com"),
    emptySet(),
    emptySet(),
    false,
    CoinType(60, 44)
)

/**
 * Previews the sheet with the All selection for comparison against an explicit network choice.
 */
@Preview
@Composable
private fun PreviewStocksNetworkSelectorSheetAllSelected() {
    StocksNetworkSelectorSheet(
        list = persistentListOf(previewNetworkEthereum),
        selection = NetworkFilterSelection.All,
        onSelectionChange = {},
        onClose = {}
    )
}

/**
 * Previews the sheet with the sample network chosen through NetworksSelection.
 */
@Preview
@Composable
private fun PreviewStocksNetworkSelectorSheetNetworkSelected() {
    StocksNetworkSelectorSheet(
        list = persistentListOf(previewNetworkEthereum),
        selection = NetworkFilterSelection.NetworksSelection(listOf(previewNetworkEthereum)),
        onSelectionChange = {},
        onClose = {}
    )
}
