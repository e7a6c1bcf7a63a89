/*
 * Serializable media details: image URLs, a required mimetype and an optional content type.
 */
package com.blockchain.nfts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactMedia(
    val collection: ArtifactMediaCollection,
    val mimetype: String,
    val contentType: String?
)
