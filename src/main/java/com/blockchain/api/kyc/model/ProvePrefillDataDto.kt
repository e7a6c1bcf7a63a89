/*
 * Wraps the prefill details under a single prefill key for serialization.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless the nested prefill object is present.
 */
@Serializable
data class ProvePrefillDataDto(
    val prefill: ProvePrefillDataDetailsDto
)
