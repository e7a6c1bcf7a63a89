/*
 * Serializable body pairing AuthInfo with an action string; email and country are nullable but
 * have no defaults, so callers must always pass them.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackActionBody(
    @SerialName("auth")
    val auth: AuthInfo,
    @SerialName("action")
    val action: String,
    @SerialName("email")
    val email: String?,
    @SerialName("country")
    val country: String?
)
