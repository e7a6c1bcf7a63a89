/*
 * Maps each network to its asset under one display currency.
 */
package com.blockchain.predictions.presentation.deposit.trading

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency

internal data class QrDepositAssetOption(
    val displayCurrency: Currency,
    val assetsByNetwork: Map<CoinNetwork, Currency>,
) {
    /**
     * Rebuilt from the map keys on each read, in the map's iteration order.
     */
    val networks: List<CoinNetwork>
        get() = assetsByNetwork.keys.toList()
}
