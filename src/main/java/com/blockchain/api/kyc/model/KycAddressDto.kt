package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class KycAddressDto(
    val line1: String,
    val line2: String?,
    val city: String,
    val postCode: String,
    val state: String?,
    val country: String
)
