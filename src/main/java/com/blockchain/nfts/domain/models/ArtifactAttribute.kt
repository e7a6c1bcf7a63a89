/*
 * One serializable name and value pair held in an asset's attributes.
 */
package com.blockchain.nfts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactAttribute(
    val name: String,
    val value: String
)
