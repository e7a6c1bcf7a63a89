package com.blockchain.nfts.data

import com.blockchain.api.selfcustody.ArtifactsApi
import com.blockchain.api.selfcustody.ArtifactsDto
import com.blockchain.api.selfcustody.ArtifactsMetadata
import com.blockchain.api.selfcustody.ArtifactsNetworkDto
import com.blockchain.api.selfcustody.ArtifactsRequest
import com.blockchain.api.selfcustody.AuthInfo
import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.data.DataResource
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.nfts.domain.models.ArtifactAttribute
import com.blockchain.nfts.domain.models.ArtifactMedia
import com.blockchain.nfts.domain.models.ArtifactMediaCollection
import com.blockchain.nfts.domain.models.ArtifactsNetworkSelection
import com.blockchain.nfts.domain.models.NftAsset
import com.blockchain.nfts.domain.models.NftContractType
import com.blockchain.nfts.domain.models.OrdinalAsset
import com.blockchain.nfts.domain.service.ArtifactsNetworkService
import com.blockchain.nfts.domain.service.ArtifactsNetworkSorting
import com.blockchain.nfts.domain.service.ArtifactsService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.CoinType
import info.blockchain.balance.CurveType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The wallet's artifacts from the self-custody artifacts service. An artifact on a network the
 * service does not list is left out; spam NFTs are left out.
 */
class ArtifactsRepository(
    private val artifactsApi: ArtifactsApi,
    private val credentials: SelfCustodyServiceAuthCredentials,
) : ArtifactsService, ArtifactsNetworkService {

    override fun artifacts(selection: ArtifactsNetworkSelection): Flow<DataResource<List<ArtifactAsset>>> = flow {
        emit(DataResource.Loading)
        emit(load(selection))
    }

    override suspend fun artifact(id: String): DataResource<ArtifactAsset?> =
        when (val all = load(ArtifactsNetworkSelection.All)) {
            is DataResource.Data -> DataResource.Data(all.data.firstOrNull { it.id == id })
            is DataResource.Error -> all
            DataResource.Loading -> DataResource.Loading
        }

    override suspend fun supportedNetworks(): List<CoinNetwork> =
        artifactsApi.getNetworks().getOrNull()?.networks.orEmpty().map { it.toCoinNetwork() }

    private suspend fun load(selection: ArtifactsNetworkSelection): DataResource<List<ArtifactAsset>> {
        val guidHash = credentials.hashedGuidOrNull
        val sharedKeyHash = credentials.hashedSharedKeyOrNull
        if (guidHash == null || sharedKeyHash == null) {
            return DataResource.Error(IllegalStateException("No wallet is paired"))
        }
        val networks = when (val result = artifactsApi.getNetworks()) {
            is Outcome.Success -> result.value.networks.map { it.toCoinNetwork() }.associateBy { it.networkTicker }
            is Outcome.Failure -> return DataResource.Error(result.failure)
        }
        return when (val result = artifactsApi.getArtifacts(ArtifactsRequest(AuthInfo(guidHash, sharedKeyHash)))) {
            is Outcome.Success -> DataResource.Data(
                result.value.results.flatMap { it.artifacts }.mapNotNull { dto ->
                    val network = networks[dto.network] ?: return@mapNotNull null
                    dto.toArtifact(network)
                }.filter {
                    selection is ArtifactsNetworkSelection.All ||
                        (selection as ArtifactsNetworkSelection.CoinNetworkSelection).coinNetwork.networkTicker ==
                        it.network.networkTicker
                }
            )
            is Outcome.Failure -> DataResource.Error(result.failure)
        }
    }

    private fun ArtifactsDto.toArtifact(network: CoinNetwork): ArtifactAsset? {
        val media = ArtifactMedia(
            collection = ArtifactMediaCollection(mediumImageUrl = imageUrl, highImageUrl = imageUrl),
            mimetype = (metadata as? ArtifactsMetadata.OrdinalsMetadata)?.mimeType ?: "image",
            contentType = (metadata as? ArtifactsMetadata.OrdinalsMetadata)?.contentType
        )
        return when (val meta = metadata) {
            is ArtifactsMetadata.NftMetadata -> NftAsset(
                address = meta.tokenAddress,
                tokenId = meta.tokenId,
                media = media,
                name = artifactName,
                contractType = NftContractType.fromString(meta.contractType),
                description = description,
                owner = owner,
                network = network,
                attributes = meta.attributes.orEmpty().map { ArtifactAttribute(it.name, it.value) }.toSet(),
                lastSyncDate = null,
            ).takeUnless { meta.possibleSpam }
            is ArtifactsMetadata.OrdinalsMetadata -> OrdinalAsset(
                txId = meta.txId,
                outputIndex = meta.outputIndex,
                media = media,
                name = artifactName,
                description = description,
                network = network,
                owner = owner,
                attributes = meta.attributes.orEmpty().map { ArtifactAttribute(it.name, it.value) }.toSet(),
            )
            null -> null
        }
    }
}

/** Networks in the order of their names. */
class ArtifactsNetworkSortingByName : ArtifactsNetworkSorting {
    override fun sorted(networks: List<CoinNetwork>): List<CoinNetwork> = networks.sortedBy { it.name }
}

private fun ArtifactsNetworkDto.toCoinNetwork() = CoinNetwork(
    explorerUrl = explorerUrl,
    tokenExplorerUrl = null,
    isMemoSupported = false,
    nativeAssetTicker = nativeAssetTicker,
    networkTicker = networkTicker,
    name = name,
    shortName = shortName,
    logoUrl = logoUrl,
    type = type,
    curve = CurveType.entries.firstOrNull { it.name.equals(curve, ignoreCase = true) } ?: CurveType.Secp256k1,
    chainId = chainId,
    nodeUrls = emptySet(),
    contractFlags = emptySet(),
    accountFlags = emptySet(),
    supportsNonNativeAssets = true,
    coinType = CoinType(type = coinType, purpose = purpose),
)
