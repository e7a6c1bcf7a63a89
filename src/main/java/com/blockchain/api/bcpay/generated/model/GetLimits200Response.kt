/*
 * Carries a currency pair with its minimum and maximum amounts, read from JSON by
 * kotlinx.serialization under the listed field names.
 */
package com.blockchain.api.bcpay.generated.model

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetLimits200Response(

    @SerialName("currencyPair")
    val currencyPair: kotlin.String,

    @Contextual
    @SerialName("minAmount")
    val minAmount: BigDecimal,

    @Contextual
    @SerialName("maxAmount")
    val maxAmount: BigDecimal
)
