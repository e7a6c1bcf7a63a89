/*
 * Reports a PDF decoding failure to the KIBANA logger at error level with a fixed message and a
 * tag taken from the given scope.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

import com.ixrevan.sns.internal.log.LoggerFactory
import com.ixrevan.sns.internal.log.LoggerType
import com.ixrevan.sns.internal.log.tagOf
import kotlinx.coroutines.CoroutineScope

/** Coroutine block — logs a PDF decoding error */
internal class LogPdfErrorCoroutine(
    private val error: Throwable
) {
    suspend fun run(scope: CoroutineScope) {
        val logger = LoggerFactory.getLogger(LoggerType.KIBANA)
        // Takes any Throwable, whereas LogErrorCoroutine accepts only Exception.
        logger.e(scope.tagOf(), "Can't decode PDF", error)
    }
}
