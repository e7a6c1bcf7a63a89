/*
 * Serializable pair of image URLs, one medium and one high, both required.
 */
package com.blockchain.nfts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactMediaCollection(
    val mediumImageUrl: String,
    val highImageUrl: String
)
