/*
 * Maps a JSON body with one required top-level "prefill" object onto a kotlinx.serialization data
 * class.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPrefill200Response(
    @SerialName("prefill")
    val prefill: GetPrefill200ResponsePrefill,
)
