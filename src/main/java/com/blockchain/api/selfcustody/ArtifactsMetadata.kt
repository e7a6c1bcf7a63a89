/*
 * Models self-custody artifact metadata as a kotlinx.serialization sealed hierarchy, so JSON
 * decodes into NFT or ordinal metadata chosen by the class discriminator value.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A discriminator matching neither subclass name fails to decode.
 */
@Serializable
sealed class ArtifactsMetadata {

    @Serializable
    @SerialName(NFT_TYPE)
    data class NftMetadata(
        val tokenId: String,
        val tokenAddress: String,
        val possibleSpam: Boolean,
        val contractType: String,
        val verifiedCollection: Boolean,
        val symbol: String,
        val externalLink: String,
        val attributes: List<ArtifactAttributeDto>?,
    ) : ArtifactsMetadata()

    @Serializable
    @SerialName(ORDINAL_TYPE)
    data class OrdinalsMetadata(
        val genesisTx: String,
        val genesisHeight: Long,
        val genesisTimestamp: Long,
        val txId: String,
        val number: String,
        val output: String,
        val outputIndex: String,
        val value: String,
        val location: String,
        val satOrdinal: String,
        val satRarity: String,
        val mimeType: String,
        val contentType: String,
        val contentLength: Long,
        val attributes: List<ArtifactAttributeDto>?,
    ) : ArtifactsMetadata()

    companion object {
        /**
         * These strings are the discriminator values written to and read from JSON, so changing
         * one breaks decoding of existing payloads.
         */
        private const val NFT_TYPE = "NFT"
        private const val ORDINAL_TYPE = "ORDINAL"
    }
}
