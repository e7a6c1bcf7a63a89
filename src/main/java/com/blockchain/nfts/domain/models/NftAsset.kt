/*
 * Serializable NFT record that implements the shared artifact interface, with an id derived on
 * each read rather than stored.
 */
package com.blockchain.nfts.domain.models

import info.blockchain.balance.CoinNetwork
import kotlinx.serialization.Serializable

@Serializable
data class NftAsset(
    val address: String,
    val tokenId: String,
    override val media: ArtifactMedia,
    override val name: String?,
    val contractType: NftContractType,
    override val description: String?,
    override val owner: String,
    override val network: CoinNetwork,
    override val attributes: Set<ArtifactAttribute>,
    val lastSyncDate: String?,
) : ArtifactAsset {
    /**
     * The id is the lowercase hex of the UTF-8 bytes of address#tokenId, so address "a" with token
     * "1" gives "612331".
     */
    @OptIn(ExperimentalStdlibApi::class)
    override val id: String
        get() = (address + "#" + tokenId).toByteArray(Charsets.UTF_8).toHexString()
}
