/*
 * Serializable response with the same nullable id and tags fields as each request category entry.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserCategorySelectionResponse(
    @SerialName(value = "id")
    public val id: Int? = null,
    @SerialName(value = "tags")
    public val tags: List<String>? = null,
)
