/*
 * Shows a network picker sheet and returns the picked network's ticker to the caller through a
 * SavedStateHandle. A one-time effect loads the supported networks, sorts them and maps them into
 * unselected options. Picking one marks it selected and sets a flag, and a second effect keyed on
 * that flag saves the selected ticker, then closes.
 */
package com.blockchain.nfts.network.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.blockchain.componentlib.network.NetworkSelectorOptionUi
import com.blockchain.componentlib.network.SelectNetworkSheet
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.data.DataResource
import com.blockchain.image.LogoValueSource
import com.blockchain.koin.payloadScope
import com.blockchain.nfts.domain.service.ArtifactsNetworkService
import com.blockchain.nfts.domain.service.ArtifactsNetworkSorting
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

@Composable
fun ArtifactsSelectReceiveNetwork(
    close: () -> Unit,
    savedStateHandle: SavedStateHandle?,
    artifactsNetworkService: ArtifactsNetworkService = koinInject(scope = payloadScope),
    artifactsNetworkSorting: ArtifactsNetworkSorting = koinInject(scope = payloadScope)
) {
    // Starts empty, so the sheet shows an empty Data list until the load effect fills it.
    var networks by remember { mutableStateOf(emptyList<NetworkSelectorOptionUi.CoinNetworkOption>()) }
    var dismissWithSelection by remember { mutableStateOf(false) }

    // Keyed on the flag, so this restarts when onComplete sets it to true; the initial false run
    // does nothing.
    LaunchedEffect(dismissWithSelection) {
        if (dismissWithSelection) {
            // short pause before saving the selection and closing
            delay(222L)
            // networks is read after the delay, so it reflects the selection set in onComplete.
            savedStateHandle?.set(
                "SELECTED_RECEIVE_NETWORK_TICKER",
                networks.first { it.selected }.id
            )
            close()
        }
    }

    // Keyed on Unit, so it runs once while this composable stays in composition.
    LaunchedEffect(Unit) {
        networks = artifactsNetworkSorting.sorted(
            artifactsNetworkService.supportedNetworks()
        ).map { n ->
            NetworkSelectorOptionUi.CoinNetworkOption(
                id = n.networkTicker,
                selected = false,
                logo = LogoValueSource.Remote(n.logoUrl),
                name = TextValue.StringValue(n.name)
            )
        }
    }

    SelectNetworkSheet(
        networksState = DataResource.Data(networks.toImmutableList()),
        onComplete = { network ->
            if (network is NetworkSelectorOptionUi.CoinNetworkOption) {
                // Only the option equal to the picked one becomes selected, which the saving
                // effect finds with first.
                networks = networks.map { loadedNetworks ->
                    loadedNetworks.copy(selected = loadedNetworks == network)
                }
            }
            dismissWithSelection = true
        },
        onClose = close
    )
}
