package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

/** A subcategory of assets with its name. */
@Serializable
data class AssetSubCategoryDto(
    val id: String,
    val name: String,
)
