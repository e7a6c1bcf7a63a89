/*
 * Serializable request body that pairs a nested PushTxRequestPushTx payload with provider, intent,
 * user address and amount strings.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing JSON keys still decode; amount is held as a string, not
 * a number.
 */
@Serializable
public data class PushTxRequest(
    @SerialName("provider")
    public val provider: String? = null,
    @SerialName("intent")
    public val intent: String? = null,
    @SerialName("userAddress")
    public val userAddress: String? = null,
    @SerialName("pushTx")
    public val pushTx: PushTxRequestPushTx? = null,
    @SerialName("amount")
    public val amount: String? = null,
)
