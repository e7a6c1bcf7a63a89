package com.blockchain.unifiedcryptowallet.data

import com.blockchain.api.selfcustody.NetworkConfigDto
import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.unifiedcryptowallet.domain.balances.NetworkWalletsService
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.CoinType
import info.blockchain.balance.CurveType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The networks of the self-custody service's network configuration. */
class CoinNetworksRepository(private val walletPublicKeyService: WalletPublicKeyService) : CoinNetworksService, NetworkWalletsService {
    /** The configured networks; none when the configuration cannot be read. */
    override suspend fun activelySupportedNetworks(): List<CoinNetwork> =
        allCoinNetworks().firstOutcome().getOrElse { emptyList() }

    override fun allCoinNetworks(): Flow<DataResource<List<CoinNetwork>>> = flow {
        emit(DataResource.Loading)
        emit(
            walletPublicKeyService.coinNetworks().map { networks ->
                networks.map { it.toCoinNetwork() }
            }.toDataResource()
        )
    }
}

/** The network as the app reads it, from the self-custody service's configuration. */
fun NetworkConfigDto.toCoinNetwork(): CoinNetwork = CoinNetwork(
    explorerUrl = explorerUrl,
    tokenExplorerUrl = null,
    isMemoSupported = memos,
    nativeAssetTicker = nativeAsset,
    networkTicker = networkTicker,
    name = name,
    shortName = shortName,
    logoUrl = logoUrl,
    type = type,
    curve = if (curve.equals("ed25519", ignoreCase = true)) CurveType.Ed25519 else CurveType.Secp256k1,
    chainId = chainId,
    nodeUrls = emptySet(),
    contractFlags = emptySet(),
    accountFlags = emptySet(),
    supportsNonNativeAssets = false,
    coinType = CoinType(type = coinType, purpose = purpose),
)
