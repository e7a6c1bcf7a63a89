/*
 * Models the successful KYC credentials JSON body, decoded by kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field lacks a default, so decoding fails when any key is absent.
 */
@Serializable
data class GetKycCredentials200Response (
    @SerialName(value = "applicantId")
    val applicantId: kotlin.String,
    @SerialName(value = "token")
    val token: kotlin.String,
    @SerialName(value = "data")
    val data: GetKycCredentials200ResponseData
)
