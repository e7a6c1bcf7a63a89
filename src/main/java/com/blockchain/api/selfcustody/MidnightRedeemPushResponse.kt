/*
 * Serializable reply holding a transaction id, its status and an optional reason.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class MidnightRedeemPushResponse(
    val transactionId: String,
    val status: String,
    val reason: String?
)
