package com.blockchain.nfts.domain.service

import info.blockchain.balance.CoinNetwork

/** The networks artifacts can be received on; none when they cannot be read. */
interface ArtifactsNetworkService {
    suspend fun supportedNetworks(): List<CoinNetwork>
}
