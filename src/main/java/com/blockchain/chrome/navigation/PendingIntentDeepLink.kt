/*
 * Pairs a deep-link Uri with a request id that defaults to System.nanoTime() at construction.
 */
package com.blockchain.chrome.navigation

import android.net.Uri

data class PendingIntentDeepLink(
    val uri: Uri,
    val requestId: Long = System.nanoTime()
)
