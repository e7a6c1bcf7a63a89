package com.blockchain.logging

/** Reports what happened in the field: events, and errors that did not stop the app. */
interface RemoteLogger {
    fun logEvent(message: String)

    fun logNonFatal(throwable: Throwable, message: String? = null)
}
