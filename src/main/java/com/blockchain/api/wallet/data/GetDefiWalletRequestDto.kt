/*
 * Request body holding an optional code and an optional resend flag, serialized under snake_case
 * JSON keys.
 */
package com.blockchain.api.wallet.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let callers omit either field; kotlinx serialization skips default values unless
 * the Json instance encodes defaults.
 */
@Serializable
internal data class GetDefiWalletRequestDto(
    @SerialName("code")
    val code: String? = null,
    @SerialName("resend_2fa")
    val resend2fa: Boolean? = null
)
