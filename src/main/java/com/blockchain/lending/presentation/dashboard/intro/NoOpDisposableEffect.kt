/*
 * Supplies a Compose dispose result that does nothing, for effects that need no cleanup.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.runtime.DisposableEffectResult

private class NoOpDisposableEffect : DisposableEffectResult {
    override fun dispose() {}
}
