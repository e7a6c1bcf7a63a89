/*
 * Carries prefilled identity details: first and last name, an address list, SSN and birth date.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing.
 */
@Serializable
data class ProvePrefillDataDetailsDto(
    val firstName: String,
    val lastName: String,
    val addresses: List<ProveAddressDto>,
    val ssn: String,
    val dob: String
)
