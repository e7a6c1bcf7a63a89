/*
 * Keeps a quote current by asking the processor for a new one shortly before each quote expires.
 * It reads the processor's quote after each request and clears the processor's refresh flag once
 * no usable expiry remains.
 */
package com.blockchain.bcpay.domain.transaction

import com.blockchain.bcpay.domain.quote.BcPayQuote
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class BcPayTransactionQuoteRefresher(
    private val processor: BcPayTransactionProcessor,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke(enabled: Boolean) {
        if (!enabled) return
        processor.createQuote()
        while (true) {
            // Ends the loop when there is no quote or Instant.parse rejects its expiry string.
            val expiresAt = processor.quote.value
                ?.let { quote -> runCatching { Instant.parse(quote.expiresAt).toEpochMilli() }.getOrNull() }
                ?: break
            // Request a new quote shortly before the current one expires
            val refreshAt = expiresAt - QUOTE_REFRESH_BUFFER_MS
            // Example: expiry 60000 ms and now 58500 give refreshAt 59000 and a 500 ms wait; a
            // refresh time already past waits 0.
            val delayMs = (refreshAt - System.currentTimeMillis()).coerceAtLeast(0L)
            delay(delayMs)
            processor.createQuote()
        }
        processor.quoteRefreshEnabled.update { false }
    }

    private companion object {
        const val QUOTE_REFRESH_BUFFER_MS = 1_000L
    }
}
