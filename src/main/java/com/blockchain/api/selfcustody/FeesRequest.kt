/*
 * Fee request body; the address property is serialized under the JSON key "identifier" and may be
 * null.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeesRequest(
    @SerialName("auth") val auth: AuthInfo,
    @SerialName("identifier") val address: String?,
    @SerialName("network") val network: String
)
