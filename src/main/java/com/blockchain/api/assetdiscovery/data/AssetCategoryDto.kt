/*
 * Kotlinx-serializable asset category with an id and its subcategory names as strings.
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

@Serializable
data class AssetCategoryDto(
    val id: String,
    val subCategories: List<String>
)
