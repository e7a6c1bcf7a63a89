/*
 * Serializable asset category holding an id, name, description and sub-category strings.
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

@Serializable
data class AssetCategoryDetails(
    val id: String,
    val name: String,
    val description: String,
    val subCategories: List<String>,
)
