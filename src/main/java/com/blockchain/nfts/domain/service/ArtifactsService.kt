package com.blockchain.nfts.domain.service

import com.blockchain.data.DataResource
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.nfts.domain.models.ArtifactsNetworkSelection
import kotlinx.coroutines.flow.Flow

/** The NFTs and ordinals the wallet's DeFi accounts hold. */
interface ArtifactsService {
    fun artifacts(selection: ArtifactsNetworkSelection = ArtifactsNetworkSelection.All): Flow<DataResource<List<ArtifactAsset>>>

    /** The artifact whose [ArtifactAsset.id] is [id], or null when the wallet holds none such. */
    suspend fun artifact(id: String): DataResource<ArtifactAsset?>
}
