/*
 * Serializable argument holding one search query, encoded under the JSON key search_query.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BraveWebSearchArgs(
    @SerialName("search_query")
    val searchQuery: String
)
