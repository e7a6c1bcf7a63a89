/*
 * Shows a sheet for picking a coin network, with an optional all-networks row ahead of one row per
 * network. The public composable builds the row models and keeps them in remembered state.
 * Networks lays the rows out in a lazy column, and WithdrawNetwork draws each row and runs the
 * suspend click handler in a coroutine. A tap moves the check mark to the tapped row, reports its
 * id, pauses briefly, then closes the sheet.
 */
package com.blockchain.predictions.presentation.withdrawals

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
fun PredictionsWithdrawSelectNetwork(
    onDismiss: () -> Unit,
    showAllNetworks: Boolean,
    networks: List<CoinNetwork>,
    onNetworkSelected: (String) -> Unit,
    selectedNetwork: CoinNetwork?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        SheetHeader(
            title = stringResource(id = R.string.select_network),
            onClosePress = onDismiss
        )

        // The state is keyed only on networks, so a new list resets the local selection, but a
        // change to selectedNetwork or showAllNetworks alone does not rebuild the rows. For
        // example, with two networks, showAllNetworks true and selectedNetwork null, this gives
        // three rows with the first one checked.
        val networksUi = remember(networks) {
            mutableStateOf(
                listOfNotNull(
                    NetworkSelectorOptionUi.AllNetworks(
                        selected = selectedNetwork == null
                    ).takeIf { showAllNetworks }
                ) + networks.map { network ->
                    NetworkSelectorOptionUi.CoinNetworkOption(
                        id = network.networkTicker,
                        selected = network == selectedNetwork,
                        logo = LogoValueSource.Remote(network.logoUrl),
                        name = TextValue.StringValue(network.shortName)
                    )
                }
            )
        }
        // This lambda runs inside a coroutine launched by the tapped row, so the delay below
        // suspends instead of blocking the UI thread.
        Networks(networksUi.value) { ui ->
            networksUi.value = networksUi.value.map {
                // Every row is rebuilt, with true only for rows equal to the tapped one, so the
                // earlier check mark is cleared.
                it.update(it == ui)
            }
            // The all-networks row is not a CoinNetworkOption, so picking it reports an empty
            // string instead of a network ticker.
            onNetworkSelected((ui as? NetworkSelectorOptionUi.CoinNetworkOption)?.id ?: "")
            // brief pause before dismissing
            delay(150L)
            // Dismissal comes after the callback, so the choice is always reported before the
            // sheet closes.
            onDismiss()
        }
    }
}

@Composable
private fun WithdrawNetwork(
    ui: NetworkSelectorOptionUi,
    onClick: suspend (NetworkSelectorOptionUi) -> Unit
) {
    // This scope follows the row's composition, so a pending click coroutine is cancelled if the
    // row leaves the screen. Each tap launches its own coroutine.
    val coroutineScope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .clickable { coroutineScope.launch { onClick(ui) } }
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            ui.logo.toImageResource(),
            modifier = Modifier.size(AppTheme.dimensions.standardSpacing)
        )
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        // The text and the spacer below both have weight 1f, so they split the free width evenly
        // ahead of the check mark.
        Text(
            modifier = Modifier.weight(1f),
            text = ui.name.value(),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
        )
        Spacer(modifier = Modifier.weight(1f))
        // Only the selected row draws the check mark, which leaves the other rows without a
        // trailing icon.
        if (ui.selected) {
            Image(Icons.check.withTint(appColors.primary))
        }
    }
}

@Composable
private fun Networks(
    networks: List<NetworkSelectorOptionUi>,
    onClick: suspend (NetworkSelectorOptionUi) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing)
    ) {
        // Every option is shown with the same click handler, which is the one passed from the
        // public composable.
        roundedCornersItems(networks) { ui ->
            WithdrawNetwork(ui = ui, onClick = onClick)
        }
    }
}
