package com.blockchain.utils

/** Orders search results by how well they match the search term. */
class SearchMatchSorter {
    /**
     * Best first: an item one of whose [fields] equals [searchTerm], then one that starts with it,
     * then one that contains it, then the rest.
     */
    fun <T> sorter(searchTerm: String, ignoreCase: Boolean, fields: (T) -> List<String>): Comparator<T> =
        compareBy { item ->
            fields(item).minOfOrNull { field ->
                when {
                    field.equals(searchTerm, ignoreCase) -> 0
                    field.startsWith(searchTerm, ignoreCase) -> 1
                    field.contains(searchTerm, ignoreCase) -> 2
                    else -> 3
                }
            } ?: 3
        }
}
