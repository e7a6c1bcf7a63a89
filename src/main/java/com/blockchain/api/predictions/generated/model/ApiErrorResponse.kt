/*
 * Models an error payload whose four fields map to JSON keys of the same names.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload missing any key still decodes.
 */
@Serializable
public data class ApiErrorResponse(
    @SerialName("statusCode")
    public val statusCode: Int? = null,
    @SerialName("title")
    public val title: String? = null,
    @SerialName("message")
    public val message: String? = null,
    @SerialName("errorCode")
    public val errorCode: String? = null,
)
