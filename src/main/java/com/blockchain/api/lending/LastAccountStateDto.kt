/*
 * Serializable holder for a single account state, carried as a plain string.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LastAccountStateDto(
    val state: String
)
