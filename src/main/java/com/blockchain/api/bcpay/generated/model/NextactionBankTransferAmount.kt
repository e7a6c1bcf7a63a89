/*
 * Pairs a currency with an amount value, both kept as plain strings, so no numeric parsing happens
 * here.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class NextactionBankTransferAmount (

    @SerialName(value = "currency")
    val currency: kotlin.String,

    @SerialName(value = "value")
    val value: kotlin.String

) {
}
