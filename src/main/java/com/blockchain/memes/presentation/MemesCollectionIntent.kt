/*
 * Intents the memes collection can send: load the meme list, or change sorting by a given
 * Category.
 */
package com.blockchain.memes.presentation

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class MemesCollectionIntent : Intent<MemesCollectionModelState> {

    data object LoadMemes : MemesCollectionIntent()

    data class UpdateSorting(val method: Category) : MemesCollectionIntent()
}
