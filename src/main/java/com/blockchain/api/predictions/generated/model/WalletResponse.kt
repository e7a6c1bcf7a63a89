/*
 * Models a wallet record for kotlinx.serialization, with each JSON key mapped explicitly through
 * SerialName.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so absent keys still decode; the two status fields
 * are plain strings, so any status value is accepted.
 */
@Serializable
data class WalletResponse(
    @SerialName("provider")
    val provider: String? = null,
    @SerialName("userAddress")
    val userAddress: String? = null,
    @SerialName("depositWalletAddress")
    val depositWalletAddress: String? = null,
    @SerialName("depositWalletStatus")
    val depositWalletStatus: String? = null,
    @SerialName("sessionSignerStatus")
    val sessionSignerStatus: String? = null,
)
