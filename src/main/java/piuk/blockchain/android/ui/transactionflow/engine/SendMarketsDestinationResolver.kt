package piuk.blockchain.android.ui.transactionflow.engine

import com.blockchain.coincore.SingleAccount
import com.blockchain.core.xchain.domain.XChainNetworkAsset

import info.blockchain.balance.CoinNetwork

/**
 * Resolves send destinations for an origin account on a given network.
 */
interface SendMarketsDestinationResolver {
    suspend fun destinationsFor(origin: SingleAccount, network: CoinNetwork?): List<SendDestination.Markets>
}

/**
 * Returns true when one of [assets] is on [destinationNetwork] and has exactly the given
 * [chainAssetTicker]; a network-only match is not enough.
 */
internal fun matchesChainAsset(
    assets: List<XChainNetworkAsset>,
    destinationNetwork: CoinNetwork,
    chainAssetTicker: String?,
): Boolean {
    if (assets.isEmpty()) return false
    // Network and ticker must both be equal; a null ticker matches only assets whose ticker is
    // also null.
    return assets.any { asset ->
        asset.coinNetwork == destinationNetwork && asset.chainAssetTicker == chainAssetTicker
    }
}
