/*
 * Resolves a trading receive address for the configured network by taking the chain asset ticker
 * of the first matching network entry and asking InternalTrading for a multi-chain address.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.coincore.InternalTrading
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.core.xchain.domain.XChainNetworkAsset
import info.blockchain.balance.CoinNetwork

internal class ReceiveAddressLookup(
    private val trading: InternalTrading,
    private val network: CoinNetwork
) {
    suspend operator fun invoke(nets: List<XChainNetworkAsset>): ReceiveAddress {
        // first throws NoSuchElementException when no entry has the configured network.
        val ticker = nets.first { it.coinNetwork == network }.chainAssetTicker
        return trading.multiChainReceiveAddress(ticker, network)
    }
}
