/*
 * Serializable wrapper holding a phone state as a raw string.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class ProvePhoneStateDto(
    val state: String
)
