/*
 * Serializable payload of name, nested address, SSN and birth date, all non-null, with dates kept
 * as plain strings.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class ProvePrefillConfirmationDto(
    val firstName: String,
    val lastName: String,
    val address: ProveAddressDto,
    val ssn: String,
    val dob: String
)
