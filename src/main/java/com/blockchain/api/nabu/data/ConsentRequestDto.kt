/*
 * Wraps one consent identifier string as a kotlinx-serializable request body.
 */
package com.blockchain.api.nabu.data

import kotlinx.serialization.Serializable

@Serializable
data class ConsentRequestDto(
    val consentId: String
)
