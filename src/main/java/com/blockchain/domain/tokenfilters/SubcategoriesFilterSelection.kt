/*
 * Models a token subcategory filter as either all subcategories or an explicit list of asset
 * subcategories chosen by the selection.
 */
package com.blockchain.domain.tokenfilters

import info.blockchain.balance.AssetSubCategory
import kotlinx.serialization.Serializable

sealed class SubcategoriesFilterSelection {

    @Serializable
    data object All : SubcategoriesFilterSelection()

    @Serializable
    data class SubCategoriesSelection(val subcategories: List<AssetSubCategory>) :
        SubcategoriesFilterSelection()
}
