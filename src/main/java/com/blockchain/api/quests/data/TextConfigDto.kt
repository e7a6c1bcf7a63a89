/*
 * Serializable title and body text; decoding requires both fields, since neither has a default.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class TextConfigDto(
    val title: String,
    val body: String
)
