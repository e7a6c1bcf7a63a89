/*
 * Serializable record pairing a category's numeric id with its name.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class ProviderCategoriesDto(
    val id: Long,
    val name: String,
)
