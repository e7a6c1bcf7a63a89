/*
 * Serializable name and value pair: the name is read from and written to the traitType key, and
 * the value goes through IntOrStringSerializer.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtifactAttributeDto(
    @SerialName("traitType")
    val name: String,
    @Serializable(IntOrStringSerializer::class)
    val value: String
)
