/*
 * Models the nested data object of the KYC credentials response.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its token field is distinct from the outer response token, and every key is required.
 */
@Serializable
data class GetKycCredentials200ResponseData (
    @SerialName(value = "url")
    val url: kotlin.String,
    @SerialName(value = "baseUrl")
    val baseUrl: kotlin.String,
    @SerialName(value = "token")
    val token: kotlin.String
)
