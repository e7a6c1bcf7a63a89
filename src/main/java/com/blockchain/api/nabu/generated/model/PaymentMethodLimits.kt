/*
 * Serializable payment-method limits: optional min/max Long amounts and daily, weekly, annual
 * TradingLimit values, null when omitted.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentMethodLimits (

    val min: Long? = null,
    val max: Long? = null,
    val daily: TradingLimit? = null,
    val weekly: TradingLimit? = null,
    val annual: TradingLimit? = null
)
