/*
 * Serializable record of one artifact's name, owner, network, image URL and description;
 * collectionName and metadata may be null.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactsDto(
    val artifactName: String,
    val collectionName: String?,
    val description: String,
    val owner: String,
    val network: String,
    val imageUrl: String,
    val metadata: ArtifactsMetadata?
)
