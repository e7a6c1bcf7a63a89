package com.blockchain.memes.presentation

val DEFAULT_SORTING = Sorting.fromMethodDescending(Category.Price)
/**
 * Both categories start descending, matching the default price-descending sort.
 */
val SORTING_MAP: Map<Category, SortingType> = mutableMapOf(
    Category.Price to SortingType.Descending,
    Category.MarketCap to SortingType.Descending
)
