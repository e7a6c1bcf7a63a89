package com.blockchain.domain.tokenfilters

/** A filter of the token lists: a search term, or the chosen subcategories. */
sealed class TokensAndCollectiblesFilter {

    /** Whether [value] is left out of the list. */
    abstract fun shouldFilterOut(value: FilterableValue): Boolean

    /** Keeps the tokens whose name or ticker holds [query]; a blank query keeps every token. */
    data class SearchFilter(val query: String) : TokensAndCollectiblesFilter() {
        override fun shouldFilterOut(value: FilterableValue): Boolean = when (value) {
            is FilterableValue.Token -> query.isNotBlank() &&
                !value.asset.name.contains(query.trim(), ignoreCase = true) &&
                !value.asset.displayTicker.contains(query.trim(), ignoreCase = true)
        }
    }

    /** Keeps the tokens listed under one of the selected subcategories. */
    data class SubCategoriesFiltering(val selection: SubcategoriesFilterSelection) : TokensAndCollectiblesFilter() {
        override fun shouldFilterOut(value: FilterableValue): Boolean = when (value) {
            is FilterableValue.Token -> when (selection) {
                SubcategoriesFilterSelection.All -> false
                is SubcategoriesFilterSelection.SubCategoriesSelection ->
                    value.asset.categories.flatMap { it.subCategories }.none { it in selection.subcategories }
            }
        }
    }
}
