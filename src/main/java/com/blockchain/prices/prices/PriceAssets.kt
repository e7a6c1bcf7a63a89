package com.blockchain.prices.prices

import com.blockchain.AssetCategoryDetails
import info.blockchain.balance.AssetInfo

/** The assets of the prices list: one flat list, or grouped by category. */
sealed interface PriceAssets {
    val allAssets: List<AssetInfo>

    data class Assets(val data: List<AssetInfo>) : PriceAssets {
        override val allAssets: List<AssetInfo> get() = data
    }

    data class CategorisedAssets(val data: Map<AssetCategoryDetails, List<AssetInfo>>) : PriceAssets {
        override val allAssets: List<AssetInfo> get() = data.values.flatten().distinct()
    }
}
