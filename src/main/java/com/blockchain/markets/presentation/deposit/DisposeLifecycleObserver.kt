/*
 * Lets a Compose DisposableEffect detach a lifecycle observer from its owner when the effect
 * leaves composition.
 */
package com.blockchain.markets.presentation.deposit

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DisposeLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removes only the observer instance passed in at construction.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
