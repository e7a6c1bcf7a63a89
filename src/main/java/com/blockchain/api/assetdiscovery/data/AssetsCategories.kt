package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

/**
 * Serializable wrapper: decodes a JSON object holding a "categories" array and the names of the
 * subcategories they hold.
 */
@Serializable
data class AssetsCategories(
    val categories: List<AssetCategoryDetails>,
    val subCategories: List<AssetSubCategoryDto> = emptyList(),
)
