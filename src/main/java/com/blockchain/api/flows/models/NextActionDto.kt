/*
 * Serializable model pairing a slug string with a meta value that may be null.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class NextActionDto(
    val slug: String,
    val meta: MetaDto?
)
