package com.blockchain.api.paymentmethods.models

import kotlinx.serialization.Serializable

/** A bank of the NIP list in a payment method's configuration (the domain's NipBank). */
@Serializable
data class NipBankDto(
    val code: String,
    val name: String,
)
