/*
 * Carries one user's acknowledgement of a disclosure, with every field as a plain string.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * No property has a default, so each one must be present when decoding.
 */
@Serializable
data class LendingDisclosureAcknowledgementDto(
    val id: String,
    val userId: String,
    val disclosureId: String,
    val entity: String,
    val version: String,
    val locale: String,
    val platform: String,
    val acknowledgedAt: String
)
