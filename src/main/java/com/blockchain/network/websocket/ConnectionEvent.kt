package com.blockchain.network.websocket

/**
 * What happens to a websocket connection: opened, authenticated by a decorator, closed by the app,
 * or lost with an error.
 */
sealed class ConnectionEvent {
    object Connected : ConnectionEvent()
    object Authenticated : ConnectionEvent()
    object ClientDisconnect : ConnectionEvent()
    data class Failure(val throwable: Throwable) : ConnectionEvent()
}
