/*
 * Models a serializable ordinal artifact whose identifier is derived from its transaction output.
 */
package com.blockchain.nfts.domain.models

import info.blockchain.balance.CoinNetwork
import kotlinx.serialization.Serializable

@Serializable
data class OrdinalAsset(
    val txId: String,
    private val outputIndex: String,
    override val media: ArtifactMedia,
    override val name: String?,
    override val description: String?,
    override val network: CoinNetwork,
    override val owner: String,
    override val attributes: Set<ArtifactAttribute>
) : ArtifactAsset {

    /**
     * The id is the UTF-8 bytes of txId, "#" and outputIndex in hex, so txId "ab" with index "0"
     * gives "61622330".
     */
    @OptIn(ExperimentalStdlibApi::class)
    override val id get() = (txId + "#" + outputIndex).toByteArray().toHexString()
}
