/*
 * Serializable body sending a list of DeleteOrder entries under one provider and user address.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class DeleteOrderRequestBody(
    val provider: String,
    val orders: List<DeleteOrder>,
    val userAddress: String,
)
