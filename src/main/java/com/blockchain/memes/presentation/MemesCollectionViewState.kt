/*
 * Holds what the memes screen renders: the coins, the active sorting and the stored direction for
 * each category. hasDisplayableData is false only while memes is Loading, so an Error counts as
 * displayable.
 */
package com.blockchain.memes.presentation

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class MemesCollectionViewState(
    val sortingMap: Map<Category, SortingType>,
    val memes: DataResource<List<MemeCoin>>,
    val sorting: Sorting,
    override val isCached: Boolean = false
) : ViewState {

    override val hasDisplayableData: Boolean
        get() = memes !is DataResource.Loading
}
