/*
 * Serializable payload pairing a phone number with challenge data, which may be null.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class ProvePhoneAndChallengeRequestDto(
    val phoneNumber: String,
    val challengeData: ProveChallengeDataDto?
)
