/*
 * Wraps performShatterHaptic for one view and haptic event as a suspending play call that a
 * coroutine can run.
 */
package com.blockchain.lending.presentation.dashboard.intro

import android.view.View

private class ShatterHapticCoroutine(private val view: View, private val event: ShatterHapticEvent) {
    suspend fun play() {
        performShatterHaptic(view, event)
    }
}
