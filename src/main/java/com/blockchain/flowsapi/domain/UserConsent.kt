package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class UserConsent(
    val id: String,
    val title: String,
    val body: String,
    val checkboxText: String,
    val buttonText: String
)
