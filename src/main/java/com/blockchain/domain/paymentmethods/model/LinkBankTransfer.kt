package com.blockchain.domain.paymentmethods.model

/**
 * A bank link started with the backend; the bank-auth screen finishes it.
 */
data class LinkBankTransfer(
    val id: String,
) : java.io.Serializable
