/*
 * Sheet content for picking the network a withdrawal goes to. The top composable builds a list of
 * option models, with an optional "all networks" entry first, and keeps that list in remembered
 * state. Networks lays the options out in a lazy list with rounded corners, and WithdrawNetwork
 * draws each row. Tapping a row launches the suspend click handler in that row's coroutine scope.
 * The handler marks only the tapped option as selected, reports its id, waits briefly and then
 * dismisses the sheet.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.check
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.network.NetworkSelectorOptionUi
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.toImageResource
import com.blockchain.componentlib.utils.value
import com.blockchain.image.LogoValueSource
import com.blockchain.stringResources.R
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun WithdrawSelectDestinationNetwork(
    dismiss: () -> Unit,
    showAllNetworks: Boolean,
    networks: List<CoinNetwork>,
    onNetworkSelected: (String) -> Unit,
    selectedNetwork: CoinNetwork?
) {

    Column(
        modifier = Modifier.fillMaxWidth().background(color = AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        SheetHeader(title = stringResource(id = R.string.select_network), onClosePress = dismiss)

        // The list is rebuilt only when networks changes; a change to showAllNetworks or
        // selectedNetwork alone keeps the old list. Example: networks [A, B], showAllNetworks true
        // and selectedNetwork B give [AllNetworks(false), A(false), B(true)]. A null
        // selectedNetwork selects the AllNetworks entry instead.
        val networksUi = remember(networks) {
            mutableStateOf(
                listOfNotNull(
                    if (showAllNetworks) NetworkSelectorOptionUi.AllNetworks(selectedNetwork == null) else null
                ) + networks.map {
                    NetworkSelectorOptionUi.CoinNetworkOption(
                        id = it.networkTicker,
                        selected = it == selectedNetwork,
                        logo = LogoValueSource.Remote(
                            it.logoUrl
                        ),
                        name = TextValue.StringValue(
                            it.shortName
                        )
                    )
                }
            )
        }

        // Each option's flag is set by comparing it for equality with the clicked option, so only
        // the match is selected. Choosing AllNetworks reports an empty string, because it has no
        // id. The 150 ms delay lets the new checkmark render before dismiss closes the sheet. That
        // delay is why the handler is a suspend function.
        Networks(
            options = networksUi.value,
            onClick = { clickedNetwork ->
                networksUi.value = networksUi.value.map { network ->
                    network.update(clickedNetwork == network)
                }
                onNetworkSelected(((clickedNetwork as? NetworkSelectorOptionUi.CoinNetworkOption)?.id) ?: "")
                delay(150L)
                dismiss()
            }
        )
    }
}

@Composable
private fun WithdrawNetwork(
    ui: NetworkSelectorOptionUi,
    onClick: suspend (NetworkSelectorOptionUi) -> Unit,
) {
    // This scope is tied to the row's place in the composition. A click coroutine still running
    // when the row leaves the composition is cancelled.
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .clickable { scope.launch { onClick.invoke(ui) } }
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(ui.logo.toImageResource(), modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        // The name and the Spacer below both have weight 1f, so they split the leftover width
        // equally. This caps the name at half of that space and pushes any checkmark to the end of
        // the row.
        Text(
            text = ui.name.value(),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        // The checkmark is drawn only for the selected option, so the row is shorter when nothing
        // is selected.
        if (ui.selected) {
            Image(imageResource = Icons.check.withTint(appColors.primary))
        }
    }
}

@Composable
private fun Networks(
    options: List<NetworkSelectorOptionUi>,
    onClick: suspend (NetworkSelectorOptionUi) -> Unit
) {
    // This padding surrounds the whole list, separate from the padding inside each row.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
    ) {
        // Every option gets the same row composable, whatever its type.
        roundedCornersItems(
            items = options,
        ) { ui ->
            WithdrawNetwork(
                ui = ui,
                onClick = onClick
            )
        }
    }
}
