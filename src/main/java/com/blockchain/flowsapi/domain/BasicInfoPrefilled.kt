package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class BasicInfoPrefilled(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String
)
