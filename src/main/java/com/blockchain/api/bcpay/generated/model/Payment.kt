/*
 * Decoded payment: a required id plus an optional next action.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * nextAction is null when its key is absent.
 */
@Serializable
data class Payment(

    @SerialName(value = "paymentId")
    val paymentId: kotlin.String,

    @SerialName(value = "nextAction")
    val nextAction: PaymentNextAction? = null
)
