/*
 * Carries the Google credential's token and nonce as the request body for authenticateWithGoogle.
 */
package com.blockchain.api.auth

import kotlinx.serialization.Serializable

/**
 * Property names token and nonce become the serialized field names.
 */
@Serializable
data class GoogleAuthRequestDto(
    val token: String,
    val nonce: String,
)
