package com.blockchain.nfts.domain.service

import info.blockchain.balance.CoinNetwork

/** The order the receive-network sheet lists the networks in. */
interface ArtifactsNetworkSorting {
    fun sorted(networks: List<CoinNetwork>): List<CoinNetwork>
}
