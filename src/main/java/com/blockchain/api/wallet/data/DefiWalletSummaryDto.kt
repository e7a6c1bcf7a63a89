/*
 * Decodes one wallet summary from JSON through kotlinx.serialization, renaming snake_case keys to
 * properties.
 */
package com.blockchain.api.wallet.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every key but sms_number_last_digits must be present or decoding throws, since only
 * smsNumberLast4 has a default; dates stay unparsed strings.
 */
@Serializable
data class DefiWalletSummaryDto(
    @SerialName("guid_hmac")
    val guidHmac: String,
    val guid: String,
    @SerialName("email_verified")
    val emailVerified: Boolean,
    @SerialName("2fa_type")
    val twoFaType: Int,
    @SerialName("sms_number_last_digits")
    val smsNumberLast4: String? = null,
    @SerialName("created_date")
    val createdDate: String,
    @SerialName("updated_date")
    val updatedDate: String,
    @SerialName("last_access_date")
    val lastAccessDate: String
)
