package com.blockchain

import com.blockchain.outcome.Outcome

interface AssetsCategoriesService {
    /**
     * Failures come back as the Outcome's error instead of being thrown.
     */
    suspend fun categories(): Outcome<Exception, List<AssetCategoryDetails>>

    /** The subcategories of every category, with their names. */
    suspend fun subcategories(): Outcome<Exception, List<SubCategoryDetails>>
}
