package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A Category model object.
 */
@Serializable
data class CategoryResponse(
    @SerialName("id")
    val id: Int? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("logoUrl")
    val logoUrl: String? = null,
    @SerialName("slug")
    val slug: String? = null
)
