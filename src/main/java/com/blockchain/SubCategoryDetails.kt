package com.blockchain

import info.blockchain.balance.AssetSubCategory

/**
 * A decoded subcategory: its AssetSubCategory with a name.
 */
data class SubCategoryDetails(val subCategory: AssetSubCategory, val name: String)
