/*
 * Pairs an AssetCategory with its display name and description.
 */
package com.blockchain

import info.blockchain.balance.AssetCategory

data class AssetCategoryDetails(val category: AssetCategory, val name: String, val description: String)
