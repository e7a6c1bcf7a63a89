package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

/**
 * Serializable wrapper: decodes a JSON object holding a "categories" array.
 */
@Serializable
data class AssetsCategories(val categories: List<AssetCategoryDetails>)
