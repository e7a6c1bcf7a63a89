/*
 * Serializable error pairing a network with a code; neither field has a default, so JSON missing
 * either one fails to decode.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApprovalNetworkErrorDto(
    @SerialName("network") val network: String,
    @SerialName("code") val code: String
)
