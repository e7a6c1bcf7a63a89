package com.blockchain.perps.data.withdrawals

import com.blockchain.coincore.InternalTrading
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork

// Uses the account's own receive address when its native network matches,
// otherwise resolves the multi-chain deposit address for the requested network.
suspend fun InternalTrading.receiveAddressOnNetwork(network: CoinNetwork) =
    if ((currency as? AssetInfo)?.coinNetwork == network) {
        // A currency that is not an AssetInfo never reaches this branch, even on its native
        // network.
        receiveAddress.awaitOutcome().map { it.address }
    } else {
        // If no deposit asset matches the network, first throws instead of returning a failed
        // outcome.
        depositNetworkAssets().awaitOutcome()
            .flatMap { networks ->
                val chainAsset = networks.first { it.coinNetwork == network }
                multiChainReceiveAddress(
                    chainAsset.chainAssetTicker,
                    network
                )
            }.map { it.address }
    }
