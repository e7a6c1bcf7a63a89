package com.blockchain.logging

/** Logs an error with the message that tells where it happened. */
interface ErrorLogger {
    fun log(message: String, throwable: Throwable)
}
