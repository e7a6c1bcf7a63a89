/*
 * One category entry pairing an integer id with string tags; each defaults to null if absent.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserCategoriesRequestCategoriesInner(
    @SerialName(value = "id")
    public val id: Int? = null,
    @SerialName(value = "tags")
    public val tags: List<String>? = null,
)
