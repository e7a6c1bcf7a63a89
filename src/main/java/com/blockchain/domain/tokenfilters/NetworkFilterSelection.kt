/*
 * Models a token network filter as either all networks or an explicit list of coin networks, with
 * each case marked serializable.
 */
package com.blockchain.domain.tokenfilters

import info.blockchain.balance.CoinNetwork
import kotlinx.serialization.Serializable

@Serializable
sealed class NetworkFilterSelection {

    @Serializable
    data object All : NetworkFilterSelection()

    @Serializable
    data class NetworksSelection(val coinNetworks: List<CoinNetwork>) : NetworkFilterSelection()
}
