/*
 * Provides a LifecyclePauseOrDisposeEffectResult whose pause-or-dispose callback does nothing,
 * built from a LifecycleResumePauseEffectScope.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class PauseOrDisposeEffectResult(
    @Suppress("unused") private val scope: LifecycleResumePauseEffectScope,
) : LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() {
        // Nothing to do on pause or dispose.
    }
}
