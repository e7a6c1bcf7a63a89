/*
 * kotlinx-serializable payload of two required strings: a version and a platform.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingDisclosureAcknowledgementRequestDto(
    val version: String,
    val platform: String
)
