/*
 * Token object nested in InlineResponse2001. Both strings are required, so decoding fails if
 * either key is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class InlineResponse2001ProviderToken(
    @SerialName("token")
    val token: String,
    @SerialName("expirationTime")
    val expirationTime: String
)
