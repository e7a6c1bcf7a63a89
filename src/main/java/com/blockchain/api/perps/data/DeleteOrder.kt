/*
 * Serializable record naming one order by its asset and exchange order ID.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class DeleteOrder(
    val asset: String,
    val exchangeOrderId: String,
)
