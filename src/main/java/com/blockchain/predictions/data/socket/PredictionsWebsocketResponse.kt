/*
 * Decoded websocket message whose data list is built by PredictionsWebsocketResponseSerializer
 * rather than by generated code.
 */
package com.blockchain.predictions.data.socket

import kotlinx.serialization.Serializable

@Serializable(with = PredictionsWebsocketResponseSerializer::class)
internal data class PredictionsWebsocketResponse(
    val channel: String,
    val event: String,
    val data: List<PredictionsWebsocketData>,
)
