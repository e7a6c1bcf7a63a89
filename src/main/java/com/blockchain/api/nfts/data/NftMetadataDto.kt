/*
 * Holds NFT metadata decoded from JSON, mapping the key name to nftName; each field is nullable
 * but has no default value.
 */
package com.blockchain.api.nfts.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NftMetadataDto(
    @SerialName("name")
    val nftName: String?,
    val description: String?,
    val attributes: List<NftAttributeDto>?
)
