package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class KycUserDataDto(
    val firstName: String,
    val lastName: String,
    val dob: String
)
