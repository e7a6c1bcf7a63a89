/*
 * Serializable request body that wraps a list of category entries under the JSON key categories.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserCategoriesRequest(
    @SerialName(value = "categories")
    public val categories: List<UserCategoriesRequestCategoriesInner>? = null,
)
