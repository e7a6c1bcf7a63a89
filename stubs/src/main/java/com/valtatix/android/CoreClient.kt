// Stand-in for the WalletConnect core client's relay connection (renamed package com.valtatix, served by no
// registry; no relay server can be had here): connect and disconnect, as the app's walletconnect/data files
// call them, only mark the connection.
package com.valtatix.android

object CoreClient {

    object Relay {
        var isConnected: Boolean = false
            private set

        fun connect(onError: (Throwable) -> Unit) {
            isConnected = true
        }

        fun disconnect(onError: (Throwable) -> Unit) {
            isConnected = false
        }
    }

    val relay: Relay get() = Relay
}
