package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class KycEmailDto(
    val email: String
)
