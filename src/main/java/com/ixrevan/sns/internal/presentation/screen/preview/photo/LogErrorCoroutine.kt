/*
 * Sends the stored message and exception to the KIBANA logger at error level, tagged from the
 * caller's coroutine scope.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

import com.ixrevan.sns.internal.log.LoggerFactory
import com.ixrevan.sns.internal.log.LoggerType
import com.ixrevan.sns.internal.log.tagOf
import kotlinx.coroutines.CoroutineScope

/** Coroutine block — logs an exception to Kibana */
internal class LogErrorCoroutine(
    private val message: String,
    private val exception: Exception
) {
    /**
     * The scope is used only to derive the log tag; nothing is launched in it.
     */
    suspend fun run(scope: CoroutineScope) {
        val logger = LoggerFactory.getLogger(LoggerType.KIBANA)
        logger.e(scope.tagOf(), message, exception)
    }
}
