/*
 * Serializable response whose only field is the orderId string.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class CancelResponse(
    val orderId: String
)
