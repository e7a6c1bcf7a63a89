/*
 * Immutable record of the fields returned by a Google authentication attempt, compared by value.
 */
package com.blockchain.googleauth

data class GoogleAuthResult(
    val id: String,
    val userId: String,
    val email: String,
    val token: String,
    val refreshToken: String,
    val isActive: Boolean,
    val expiresAt: String,
    val insertedAt: String,
    val deviceId: String,
    val geoLocationId: String,
    val isSignUp: Boolean
)
