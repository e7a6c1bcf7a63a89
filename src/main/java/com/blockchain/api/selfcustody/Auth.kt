/*
 * Serializable wrapper that places an AuthInfo under the JSON key auth.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Auth(
    @SerialName("auth")
    val auth: AuthInfo
)
