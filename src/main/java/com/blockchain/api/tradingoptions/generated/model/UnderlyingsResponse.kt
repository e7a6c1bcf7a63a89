/*
 * Wraps a response's list of underlyings; decoding fails when the underlyings key is absent.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class UnderlyingsResponse(
    @SerialName("underlyings")
    val underlyings: List<UnderlyingInfo>,
)
