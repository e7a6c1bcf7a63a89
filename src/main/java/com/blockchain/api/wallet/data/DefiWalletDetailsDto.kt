package com.blockchain.api.wallet.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A DeFi wallet with what opens it: its shared key and encrypted payload, besides the summary's
 * fields.
 */
@Serializable
data class DefiWalletDetailsDto(
    @SerialName("guid_hmac")
    val guidHmac: String,
    val guid: String,
    @SerialName("shared_key")
    val sharedKey: String,
    @SerialName("email_verified")
    val emailVerified: Boolean,
    val payload: String,
    @SerialName("2fa_type")
    val twoFaType: Int,
    @SerialName("created_date")
    val createdDate: String,
    @SerialName("updated_date")
    val updatedDate: String,
    @SerialName("last_access_date")
    val lastAccessDate: String
)
