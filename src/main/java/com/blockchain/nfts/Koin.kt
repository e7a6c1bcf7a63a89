package com.blockchain.nfts

import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.nfts.collection.NftCollectionViewModel
import com.blockchain.nfts.data.ArtifactsNetworkSortingByName
import com.blockchain.nfts.data.ArtifactsRepository
import com.blockchain.nfts.detail.NftDetailViewModel
import com.blockchain.nfts.domain.service.ArtifactsNetworkService
import com.blockchain.nfts.domain.service.ArtifactsNetworkSorting
import com.blockchain.nfts.domain.service.ArtifactsService
import org.koin.dsl.module

val nftsModule = module {
    scope(payloadScopeQualifier) {
        scoped { ArtifactsRepository(artifactsApi = get(), credentials = get()) }
        scoped<ArtifactsService> { get<ArtifactsRepository>() }
        scoped<ArtifactsNetworkService> { get<ArtifactsRepository>() }
        scoped<ArtifactsNetworkSorting> { ArtifactsNetworkSortingByName() }
        factory { NftCollectionViewModel(artifactsService = get()) }
        factory { (artifactId: String) -> NftDetailViewModel(artifactId = artifactId, artifactsService = get()) }
    }
}
