/*
 * Outgoing websocket message that names an action, a channel and a provider, with optional
 * parameters that default to null when unused.
 */
package com.blockchain.predictions.data.socket

import kotlinx.serialization.Serializable

@Serializable
internal data class PredictionsWebsocketRequest(
    val action: String,
    val channel: String,
    val provider: String,
    val params: Params,
) {
    @Serializable
    data class Params(
        val userAddress: String? = null,
        val conditionId: String? = null,
    )
}
