/*
 * Reads asset categories and subcategories from AssetsCategoriesStore, serving cached data and
 * refreshing it when stale. It turns the stored records into typed details wrapped in an Outcome.
 */
package com.blockchain

import com.blockchain.coincore.loader.AssetsCategoriesStore
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetSubCategory

class AssetsCategoriesRepository(
    private val store: AssetsCategoriesStore
) : AssetsCategoriesService {

    /**
     * Takes the first outcome from the store stream and builds one detail per stored category.
     */
    override suspend fun categories(): Outcome<Exception, List<AssetCategoryDetails>> {
        return store.stream(freshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale))
            .firstOutcome()
            .map { assetsCategories ->
                // If one value is not decoded we should not crash or hide all the other values.
                assetsCategories.categories.mapNotNull { category ->
                    try {
                        AssetCategoryDetails(
                            category = AssetCategory(category.id),
                            name = category.name,
                            description = category.description
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
            }
    }

    /**
     * Does the same cached read as categories, turning each stored subcategory's id and name into
     * a SubCategoryDetails.
     */
    override suspend fun subcategories(): Outcome<Exception, List<SubCategoryDetails>> =
        store.stream(freshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale))
            .firstOutcome()
            .map { assetsCategories ->
                assetsCategories.subCategories.map { SubCategoryDetails(AssetSubCategory(it.id), it.name) }
            }
}
