package com.blockchain.bcpay.domain.banktransfer

/** What a failure says to the user, and its own message. */
interface ErrorMapper {
    fun map(error: Exception): ErrorMessage
}

data class ErrorMessage(val userMessage: String?, val message: String?)
