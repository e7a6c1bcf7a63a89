/*
 * Decodes a lending account state string; a missing state key decodes as null.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingAccountStateResponse(
    val state: String? = null
)
