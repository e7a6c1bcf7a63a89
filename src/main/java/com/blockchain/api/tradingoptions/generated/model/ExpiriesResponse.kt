/*
 * Models a serialized expiries response; ranges defaults to null, so input lacking that key still
 * decodes.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ExpiriesResponse(
    @SerialName(value = "expiries")
    public val expiries: List<Long>,
    @SerialName(value = "ranges")
    public val ranges: List<ExpiryRange>? = null,
)
