/*
 * Pairs a symbol with an amount kept as a string; both keys are required when decoding.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SymbolAmount(
    @SerialName(value = "symbol")
    public val symbol: String,
    @SerialName(value = "amount")
    public val amount: String,
)
