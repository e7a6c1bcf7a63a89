/*
 * Card activation reply carrying optional EveryPay credentials, card provider details and a UX
 * error.
 */
package com.blockchain.api.paymentmethods.models

import com.blockchain.api.NabuUxErrorResponse
import kotlinx.serialization.Serializable

/**
 * When ux is missing from the payload, it defaults to null.
 */
@Serializable
data class ActivateCardResponse(
    val everypay: EveryPayCardCredentialsResponse?,
    val cardProvider: CardProviderResponse?,
    val ux: NabuUxErrorResponse? = null
)
