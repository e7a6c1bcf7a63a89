package com.blockchain.commonarch.presentation.mviv2

/**
 * What a screen shows. [isCached] marks a state restored from a [ViewStateCache]; while a new state
 * has no [hasDisplayableData], the view model keeps showing the cached one.
 */
interface ViewState {
    val isCached: Boolean
        get() = false

    val hasDisplayableData: Boolean
        get() = true
}
