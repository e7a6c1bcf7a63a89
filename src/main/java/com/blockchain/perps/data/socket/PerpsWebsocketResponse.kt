/*
 * Decoded perps websocket message: channel, event and data items, built by a custom serializer.
 */
package com.blockchain.perps.data.socket

import kotlinx.serialization.Serializable

@Serializable(with = PerpsWebsocketResponseSerializer::class)
data class PerpsWebsocketResponse(
    val channel: String,
    val event: String,
    val data: List<WebsocketData>,
)
