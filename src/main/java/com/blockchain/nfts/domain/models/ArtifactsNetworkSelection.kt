/*
 * Models a network filter choice: either all networks, or exactly one wrapped coin network.
 */
package com.blockchain.nfts.domain.models

import info.blockchain.balance.CoinNetwork

sealed interface ArtifactsNetworkSelection {
    data object All : ArtifactsNetworkSelection
    data class CoinNetworkSelection(val coinNetwork: CoinNetwork) : ArtifactsNetworkSelection
}
