/*
 * Models a serializable error body with a numeric status code and three text fields.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the four keys is missing.
 */
@Serializable
public data class ComBlockchainDerivativePortHttpApiErrorResponse(
    @SerialName("statusCode")
    val statusCode: Int,
    @SerialName("title")
    val title: String,
    @SerialName("message")
    val message: String,
    @SerialName("errorCode")
    val errorCode: String,
)
