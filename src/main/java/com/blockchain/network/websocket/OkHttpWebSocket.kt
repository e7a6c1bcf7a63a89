package com.blockchain.network.websocket

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener
import timber.log.Timber

/**
 * A [WebSocket] over OkHttp: text frames made with [encode] and read with [decode]. A frame that
 * cannot be read is logged and skipped; one that comes while nothing reads [responses] (a reply to
 * the subscriptions sent on [ConnectionEvent.Connected], before their reader starts) waits for the
 * next reader.
 */
class OkHttpWebSocket<OUTGOING, INCOMING : Any>(
    private val client: OkHttpClient,
    private val url: String,
    private val encode: (OUTGOING) -> String,
    private val decode: (String) -> INCOMING,
) : WebSocket<OUTGOING, INCOMING> {

    private val events = PublishSubject.create<ConnectionEvent>()
    private val messages = PublishSubject.create<INCOMING>()
    private val unread = mutableListOf<INCOMING>()

    @Volatile
    private var socket: okhttp3.WebSocket? = null

    override val connectionEvents: Observable<ConnectionEvent> = events.hide()
    override val responses: Observable<INCOMING> = Observable.create { reader ->
        synchronized(unread) {
            unread.forEach(reader::onNext)
            unread.clear()
            reader.setDisposable(messages.subscribe(reader::onNext))
        }
    }

    @Synchronized
    override fun open(headers: Map<String, String>) {
        if (socket != null) return
        synchronized(unread) { unread.clear() }
        val request = Request.Builder().url(url).apply { headers.forEach { (name, value) -> header(name, value) } }.build()
        socket = client.newWebSocket(request, Listener())
    }

    @Synchronized
    override fun close() {
        val open = socket ?: return
        socket = null
        open.close(NORMAL_CLOSURE, null)
        events.onNext(ConnectionEvent.ClientDisconnect)
    }

    override fun send(message: OUTGOING) {
        socket?.send(encode(message))
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
            events.onNext(ConnectionEvent.Connected)
        }

        override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
            runCatching { decode(text) }
                .onSuccess { synchronized(unread) { if (messages.hasObservers()) messages.onNext(it) else unread.add(it) } }
                .onFailure { Timber.w(it, "Unreadable websocket message") }
        }

        override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
            synchronized(this@OkHttpWebSocket) { if (socket === webSocket) socket = null }
            events.onNext(ConnectionEvent.Failure(t))
        }

        override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        /** A close the app did not ask for is a lost connection. */
        override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
            val byServer = synchronized(this@OkHttpWebSocket) {
                (socket === webSocket).also { if (it) socket = null }
            }
            if (byServer) events.onNext(ConnectionEvent.Failure(IOException("Closed by the server: $code $reason")))
        }
    }

    private companion object {
        const val NORMAL_CLOSURE = 1000
    }
}
