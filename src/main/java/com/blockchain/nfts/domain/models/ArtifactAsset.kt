/*
 * Serializable contract shared by every implementing asset type.
 */
package com.blockchain.nfts.domain.models

import info.blockchain.balance.CoinNetwork
import kotlinx.serialization.Serializable

@Serializable
sealed interface ArtifactAsset {
    val id: String
    val name: String?
    val description: String?
    val media: ArtifactMedia
    val network: CoinNetwork
    val owner: String
    /**
     * A Set, so equal name-value pairs appear only once.
     */
    val attributes: Set<ArtifactAttribute>
}
