/*
 * Looks up deposit address info by coin network, resolving a Currency to its network first.
 */
package com.blockchain.predictions.domain.deposit

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency

data class DepositAddresses(private val deposit: Map<CoinNetwork, DepositAddressInfo>) {

    /**
     * Only an AssetInfo with a non-null coinNetwork can match; any other Currency, or a network
     * missing from the map, gives null.
     */
    fun infoFor(currency: Currency): DepositAddressInfo? {
        return when (currency) {
            is AssetInfo -> currency.coinNetwork?.let { network -> deposit[network] }
            else -> null
        }
    }

    fun addressFor(currency: Currency): String? {
        return infoFor(currency)?.address
    }

    fun addressFor(network: CoinNetwork): String? {
        return deposit[network]?.address
    }
}
