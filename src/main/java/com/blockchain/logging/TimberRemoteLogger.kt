package com.blockchain.logging

import timber.log.Timber

/** The [RemoteLogger] of this build: no crash-reporting service is linked, so reports go to the log. */
class TimberRemoteLogger : RemoteLogger {
    override fun logEvent(message: String) = Timber.i(message)

    override fun logNonFatal(throwable: Throwable, message: String?) = Timber.w(throwable, message.orEmpty())
}
