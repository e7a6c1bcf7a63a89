/*
 * Wire form of a subscribe or unsubscribe request, serialized to JSON.
 */
package com.blockchain.perps.data.socket

import kotlinx.serialization.Serializable

@Serializable
data class PerpsWebsocketRequest(
    val action: String,
    val channel: String,
    val provider: String,
    val params: Map<String, String>,
)
