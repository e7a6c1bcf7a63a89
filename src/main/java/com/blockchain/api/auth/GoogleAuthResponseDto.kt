/*
 * Holds an authentication response with session tokens, expiry and device details, decoded through
 * kotlinx.serialization.
 */
package com.blockchain.api.auth

import kotlinx.serialization.Serializable

/**
 * Only isSignUp has a default, so payloads may omit it; every other field must be present to
 * decode.
 */
@Serializable
data class GoogleAuthResponseDto(
    val id: String,
    val userId: String,
    val token: String,
    val refreshToken: String,
    val isActive: Boolean,
    val expiresAt: String,
    val insertedAt: String,
    val deviceId: String,
    val geoLocationId: String,
    val isSignUp: Boolean? = null
)
