package com.blockchain.predictions.presentation

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** No-op result for [LifecycleResumePauseEffectScope.onPauseOrDispose]. */
internal class LifecyclePauseOrDisposeResult(
    private val scope: LifecycleResumePauseEffectScope,
) : LifecyclePauseOrDisposeEffectResult {
    /**
     * Runs when the lifecycle pauses or the effect leaves composition. It has no side effects.
     */
    override fun runPauseOrOnDisposeEffect() {
        // nothing to undo on pause or dispose
    }
}
