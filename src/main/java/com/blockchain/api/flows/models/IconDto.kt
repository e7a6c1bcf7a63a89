/*
 * Serializable icon with a required URL string and a status that may be null.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class IconDto(
    val url: String,
    val status: StatusDto?
)
