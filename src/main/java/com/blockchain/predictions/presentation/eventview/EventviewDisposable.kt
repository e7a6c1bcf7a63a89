/*
 * Disposal handle for a Compose effect: when disposed, it tells the view model the screen is no
 * longer visible.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.runtime.DisposableEffectResult

private class EventviewDisposable(
    private val viewModel: EventviewViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenVisibilityChanged(
            false
        )
    }
}
