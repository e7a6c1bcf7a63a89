package com.blockchain.memes.presentation

/** The direction of a sort. */
enum class SortingType {
    Ascending,
    Descending
}

/** How the memes grid is ordered: by a [Category] in a [SortingType] direction. */
sealed class Sorting(val method: Category) {
    abstract val sortingType: SortingType

    data class Price24h(override val sortingType: SortingType) : Sorting(Category.Price)
    data class MarketCap(override val sortingType: SortingType) : Sorting(Category.MarketCap)

    companion object {
        fun from(method: Category, sortingType: SortingType): Sorting = when (method) {
            Category.Price -> Price24h(sortingType)
            Category.MarketCap -> MarketCap(sortingType)
        }

        fun fromMethodDescending(method: Category): Sorting = from(method, SortingType.Descending)
    }
}
