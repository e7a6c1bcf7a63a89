package com.blockchain.api.websocket

import com.blockchain.network.websocket.WebSocket
import com.blockchain.network.websocket.WebSocketConnection
import com.blockchain.network.websocket.plus

/**
 * An extension that wraps the receiver [WebSocketConnection] with a decorator that adds
 * authentication.
 *
 * @receiver The [WebSocketConnection] to be decorated
 * @return A [WebSocketConnection] that wraps the receiver
 */
fun WebSocketConnection.sharedKeyGuidAndNabuAuth(): WebSocketConnection = SharedKeyGuidAndNabuAuthConnection(this)

/**
 * An extension that combines the receiver [WebSocket] with an authenticating decorator
 * of its own connection.
 *
 * @receiver The [WebSocket] to be decorated
 * @return A [WebSocket] that uses the decorated connection
 */
fun <OUTGOING, INCOMING : Any> WebSocket<OUTGOING, INCOMING>.sharedKeyGuidAndNabuAuth(): WebSocket<OUTGOING, INCOMING> =
    this + (this as WebSocketConnection).sharedKeyGuidAndNabuAuth()
