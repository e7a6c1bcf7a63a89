/*
 * Serializable body grouping one provider and user address with any number of ModifyOrder entries.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class ModifyOrderRequestBody(
    val provider: String,
    val orders: List<ModifyOrder>,
    val userAddress: String,
)
