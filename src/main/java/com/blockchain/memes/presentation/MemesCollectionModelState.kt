/*
 * Model state for the memes collection, holding the sorting map per Category, the active sorting
 * and the memes result.
 */
package com.blockchain.memes.presentation

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class MemesCollectionModelState(
    val sortingMap: Map<Category, SortingType> = SORTING_MAP,
    val sorting: Sorting,
    val memes: DataResource<List<MemeCoin>>
) : ModelState
