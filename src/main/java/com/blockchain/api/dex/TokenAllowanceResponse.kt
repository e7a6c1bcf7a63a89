/*
 * Wraps the JSON "result" object, which is decoded into AllowanceResult; that type must itself be
 * serializable.
 */
package com.blockchain.api.dex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenAllowanceResponse(
    @SerialName("result") val result: AllowanceResult
)
