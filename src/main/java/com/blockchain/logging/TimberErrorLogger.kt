package com.blockchain.logging

import timber.log.Timber

/** The [ErrorLogger] of this build: no crash-reporting service is linked, so errors and steps go to the log. */
class TimberErrorLogger : ErrorLogger {
    override fun log(message: String, throwable: Throwable) = Timber.e(throwable, message)

    override fun log(message: String) = Timber.i(message)
}
