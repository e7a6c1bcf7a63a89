package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of a shared-key session call (`user/auth`): the wallet's guid and the hash of its shared
 * key.
 */
@Serializable
data class AuthRequest(
    @SerialName("guid")
    val guid: String,
    @SerialName("sharedKeyHash")
    val sharedKey: String
)
