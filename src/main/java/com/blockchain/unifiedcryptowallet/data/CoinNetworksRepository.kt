package com.blockchain.unifiedcryptowallet.data

import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.data.DataResource
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.CoinType
import info.blockchain.balance.CurveType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The networks of the self-custody service's network configuration. */
class CoinNetworksRepository(private val walletPublicKeyService: WalletPublicKeyService) : CoinNetworksService {
    override fun allCoinNetworks(): Flow<DataResource<List<CoinNetwork>>> = flow {
        emit(DataResource.Loading)
        emit(
            walletPublicKeyService.coinNetworks().map { networks ->
                networks.map {
                    CoinNetwork(
                        explorerUrl = it.explorerUrl,
                        tokenExplorerUrl = null,
                        isMemoSupported = it.memos,
                        nativeAssetTicker = it.nativeAsset,
                        networkTicker = it.networkTicker,
                        name = it.name,
                        shortName = it.shortName,
                        logoUrl = it.logoUrl,
                        type = it.type,
                        curve = if (it.curve.equals("ed25519", ignoreCase = true)) CurveType.Ed25519 else CurveType.Secp256k1,
                        chainId = null,
                        nodeUrls = emptySet(),
                        contractFlags = emptySet(),
                        accountFlags = emptySet(),
                        supportsNonNativeAssets = false,
                        coinType = CoinType(type = it.coinType, purpose = it.purpose),
                    )
                }
            }.toDataResource()
        )
    }
}
