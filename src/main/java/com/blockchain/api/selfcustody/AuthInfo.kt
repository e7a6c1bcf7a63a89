package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The wallet's credentials as the self-custody services take them in a request body: the hashes of
 * the wallet's guid and shared key, never the values themselves.
 */
@Serializable
data class AuthInfo(
    @SerialName("guidHash")
    val guidHash: String,
    @SerialName("sharedKeyHash")
    val sharedKeyHash: String
)
