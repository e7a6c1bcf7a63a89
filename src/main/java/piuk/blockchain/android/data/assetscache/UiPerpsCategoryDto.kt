package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * Cached perps category with the markets it contains.
 */
@Serializable
data class UiPerpsCategoryDto(
    val id: String,
    val name: String,
    val markets: List<UIPerpsMarketDto>,
    val isAll: Boolean = false,
)
