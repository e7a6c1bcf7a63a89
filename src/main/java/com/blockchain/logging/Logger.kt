package com.blockchain.logging

import timber.log.Timber

/** The local log, for code that has no [RemoteLogger] at hand. */
object Logger {
    fun e(message: String) = Timber.e(message)

    fun w(message: String) = Timber.w(message)
}
