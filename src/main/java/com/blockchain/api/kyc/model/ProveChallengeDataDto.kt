/*
 * Serializable challenge payload of two nullable strings, either of which may be null.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class ProveChallengeDataDto(
    val dob: String?,
    val last4Ssn: String?
)
