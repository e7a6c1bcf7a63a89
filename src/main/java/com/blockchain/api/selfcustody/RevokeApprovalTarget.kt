/*
 * Holds a token and spender pair as a serializable value; both string keys are required.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevokeApprovalTarget(
    @SerialName("token")
    val token: String,
    @SerialName("spender")
    val spender: String
)
