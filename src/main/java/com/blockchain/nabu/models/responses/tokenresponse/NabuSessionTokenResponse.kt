package com.blockchain.nabu.models.responses.tokenresponse

import kotlinx.serialization.Serializable

/** A session with the backend: [token] is sent as the bearer of its calls. */
@Serializable
data class NabuSessionTokenResponse(
    val id: String,
    val userId: String,
    val token: String,
    val isActive: Boolean,
    val expiresAt: String,
    val insertedAt: String,
)
