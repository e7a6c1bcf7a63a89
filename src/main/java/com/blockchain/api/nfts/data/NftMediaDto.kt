/*
 * Deserializes NFT media JSON, reading the collection from key media_collection; either key may be
 * absent and then defaults to null.
 */
package com.blockchain.api.nfts.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NftMediaDto(
    @SerialName("media_collection")
    val collection: NftMediaCollectionDto? = null,
    val mimetype: String? = null
)
