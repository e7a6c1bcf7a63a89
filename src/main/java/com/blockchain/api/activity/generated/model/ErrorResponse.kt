/*
 * Models an error body decoded with kotlinx.serialization: a required code and message, plus
 * details that default to null when the field is absent. The nested Code enum maps each wire
 * string to a constant through SerialName and also keeps that string in value for callers that
 * need the raw text.
 */
package com.blockchain.api.activity.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param details extra details error parameters
 */
@Serializable
internal data class ErrorResponse(
    @SerialName("code")
    val code: com.blockchain.api.activity.generated.model.ErrorResponse.Code,
    @SerialName("message")
    val message: String,
    @SerialName("details")
    val details: String? = null,
) {

    /**
    * Values: MISSING_HEADER,MISSING_PARAMETER,INVALID_ARGUMENT,INVALID_CURSOR,CONFLICT,UNAUTHORIZED,INTERNAL_ERROR,NOT_FOUND
    */
    @Serializable
    enum class Code(val value: String) {
        /**
         * Each SerialName must match the wire text exactly; under default Json settings, an
         * unlisted code string makes decoding of the whole ErrorResponse fail.
         */
        @SerialName("MISSING_HEADER") MISSING_HEADER("MISSING_HEADER"),
        @SerialName("MISSING_PARAMETER") MISSING_PARAMETER("MISSING_PARAMETER"),
        @SerialName("INVALID_ARGUMENT") INVALID_ARGUMENT("INVALID_ARGUMENT"),
        @SerialName("INVALID_CURSOR") INVALID_CURSOR("INVALID_CURSOR"),
        @SerialName("CONFLICT") CONFLICT("CONFLICT"),
        @SerialName("UNAUTHORIZED") UNAUTHORIZED("UNAUTHORIZED"),
        @SerialName("INTERNAL_ERROR") INTERNAL_ERROR("INTERNAL_ERROR"),
        @SerialName("NOT_FOUND") NOT_FOUND("NOT_FOUND")
    }
}
