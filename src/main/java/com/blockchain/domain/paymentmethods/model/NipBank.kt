package com.blockchain.domain.paymentmethods.model

import kotlinx.serialization.Serializable

/** A bank of the NIP (Nigeria instant payments) list. */
@Serializable
data class NipBank(
    val code: String,
    val name: String,
) : java.io.Serializable

/** NIP bank accounts are naira accounts. */
const val NIP_CURRENCY = "NGN"
