/*
 * Serializable record of one exception: type, value, module, thread id, stack trace and mechanism,
 * each nullable and null by default; clearMechanism drops the mechanism.
 */
package com.caltenor.ai.mdisdk.sentry.core.protocol

import kotlinx.serialization.Serializable

@Serializable
class SentryException(
    var type: String? = null,
    var value: String? = null,
    var module: String? = null,
    var threadId: Long? = null,
    var stacktrace: SentryStackTrace? = null,
    var mechanism: Mechanism? = null
    ) {
    fun clearMechanism() {
        this.mechanism = null
    }
}
