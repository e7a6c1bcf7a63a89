package com.blockchain.predictions.presentation.trade

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs [fetch] behind a spinner that only appears if the fetch takes longer than
 * [SPINNER_DELAY_MS], and stays up at least [MIN_SPINNER_MS] once shown. [guard] prevents
 * overlapping calls. [fetch] returns whether [onReady] should follow.
 */
internal suspend fun prepareBuyWithSpinner(
    guard: AtomicBoolean,
    showSpinner: () -> Unit,
    hideSpinner: () -> Unit,
    fetch: suspend () -> Boolean,
    onReady: () -> Unit,
) {
    // Overlapping calls return at once without fetching.
    if (!guard.compareAndSet(false, true)) return
    try {
        coroutineScope {
            var shown = false
            val spinner = launch {
                delay(SPINNER_DELAY_MS)
                shown = true
                showSpinner()
                delay(MIN_SPINNER_MS)
            }
            val proceedNav = try {
                fetch()
            } catch (e: Throwable) {
                hideSpinner()
                throw e
            }
            // Once shown, wait out its minimum time; otherwise cancel so it never appears.
            if (shown) spinner.join() else spinner.cancel()
            // Called even if the spinner never showed.
            hideSpinner()
            if (proceedNav) onReady()
        }
    } finally {
        // Released even if fetch throws or is cancelled.
        guard.set(false)
    }
}

private const val SPINNER_DELAY_MS = 150L

private const val MIN_SPINNER_MS = 333L
