/*
 * Serializable pair of currency and address strings; neither has a default, so decoding fails if
 * either key is missing.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ValidateCryptoAddressRequest(
    @SerialName("currency")
    public val currency: String,
    @SerialName("address")
    public val address: String,
)
