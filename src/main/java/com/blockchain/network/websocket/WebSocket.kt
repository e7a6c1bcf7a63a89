package com.blockchain.network.websocket

import io.reactivex.rxjava3.core.Observable

/** Opening and closing a socket, and the events of its connection. */
interface WebSocketConnection {
    val connectionEvents: Observable<ConnectionEvent>

    /** Connects with these extra request headers; does nothing while already open. */
    fun open(headers: Map<String, String> = emptyMap())

    fun close()
}

/** A socket that sends [OUTGOING] messages and delivers the [INCOMING] ones it receives. */
interface WebSocket<in OUTGOING, INCOMING : Any> : WebSocketConnection {
    val responses: Observable<INCOMING>

    fun send(message: OUTGOING)
}

/**
 * This socket's messages over [connection]'s opening, closing and events, so a decorated
 * connection (one that authenticates, say) carries the same messages.
 */
operator fun <OUTGOING, INCOMING : Any> WebSocket<OUTGOING, INCOMING>.plus(
    connection: WebSocketConnection
): WebSocket<OUTGOING, INCOMING> {
    val messages = this
    return object : WebSocket<OUTGOING, INCOMING>, WebSocketConnection by connection {
        override val responses: Observable<INCOMING> get() = messages.responses
        override fun send(message: OUTGOING) = messages.send(message)
    }
}
