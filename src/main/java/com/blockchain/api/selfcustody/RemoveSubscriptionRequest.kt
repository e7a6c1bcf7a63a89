/*
 * Kotlinx-serializable value pairing an AuthInfo with a currency string.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class RemoveSubscriptionRequest(
    val auth: AuthInfo,
    val currency: String
)
