/*
 * Wraps a lifecycle observer as a DisposableEffect result, so the observer is unregistered when
 * the effect leaves composition.
 */
package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Only removal happens here, so the caller must add the observer before returning this
        // result.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
