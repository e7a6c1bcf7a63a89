package com.blockchain.logging

/** Logs an error with the message that tells where it happened, and the steps of background work. */
interface ErrorLogger {
    fun log(message: String, throwable: Throwable)

    fun log(message: String)
}
