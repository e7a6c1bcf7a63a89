/*
 * Carries a daily limit with its available and used amounts as Long values.
 */
package com.blockchain.api.paymentmethods.models

import kotlinx.serialization.Serializable

/**
 * Serialized keys match the property names, since none is renamed.
 */
@Serializable
data class DailyLimits(
    val limit: Long,
    val available: Long,
    val used: Long
)
