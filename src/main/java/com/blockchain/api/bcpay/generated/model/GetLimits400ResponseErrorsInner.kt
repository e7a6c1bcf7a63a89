/*
 * Models one error entry as a fixed error code plus free-text message, decoded from JSON with
 * kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetLimits400ResponseErrorsInner(
    val error: Error,
    val message: String
) {

    /**
     * Values: MISSING_QUERY_PARAMETER,INVALID_CURRENCY_PAIR
     */

    @Serializable
    enum class Error(val value: String) {
        /**
         * Serial names must match exactly, so any other error string makes decoding throw rather
         * than fall back.
         */
        @SerialName(value = "MISSING_QUERY_PARAMETER") MISSING_QUERY_PARAMETER("MISSING_QUERY_PARAMETER"),
        @SerialName(value = "INVALID_CURRENCY_PAIR") INVALID_CURRENCY_PAIR("INVALID_CURRENCY_PAIR");
    }

}
