package com.blockchain.api.websocket

import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.network.interceptor.AuthHeaderProvider
import com.blockchain.network.websocket.WebSocketConnection
import org.koin.core.component.KoinComponent

/**
 * A [connection] that opens with the wallet's hashed guid and shared key and the user's backend
 * session as headers (each only where it is known).
 */
class SharedKeyGuidAndNabuAuthConnection(
    private val connection: WebSocketConnection
) : WebSocketConnection by connection, KoinComponent {

    override fun open(headers: Map<String, String>) {
        val credentials = getKoin().getOrNull<SelfCustodyServiceAuthCredentials>()
        connection.open(
            headers + buildMap {
                credentials?.hashedGuidOrNull?.let { put("guidHash", it) }
                credentials?.hashedSharedKeyOrNull?.let { put("sharedKeyHash", it) }
                getKoin().getOrNull<AuthHeaderProvider>()?.authHeader()?.let { put("authorization", it) }
            }
        )
    }
}
