// Stand-in for the WalletConnect wallet SDK's client (renamed package com.valtatix, served by no registry;
// no relay server can be had here): only the calls that the app's walletconnect/data files make. Pairing
// checks the URI's form (wc:<topic>@2?relay-protocol=…&symKey=<64 hex>) and keeps the pairing; replies to
// a dapp are answered as sent, as no relay carries them.
package com.valtatix.walletkit.client

object WalletKit {
    private val pairingUri = Regex("^wc:([0-9a-fA-F]{64})@2\\?(.+)$")

    /** Topics of the pairings made, in order. */
    val pairings = mutableListOf<String>()

    fun pair(
        params: Wallet.Params.Pair,
        onSuccess: (Wallet.Params.Pair) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {}
    ) {
        val match = pairingUri.matchEntire(params.uri)
        val query = match?.groupValues?.get(2)?.split("&")?.associate { it.substringBefore("=") to it.substringAfter("=", "") }
        if (match == null || query?.get("relay-protocol").isNullOrEmpty() ||
            query?.get("symKey")?.matches(Regex("[0-9a-fA-F]{64}")) != true
        ) {
            onError(Wallet.Model.Error(IllegalArgumentException("Malformed pairing URI: ${params.uri}")))
            return
        }
        pairings += match.groupValues[1]
        onSuccess(params)
    }

    fun respondSessionRequest(
        params: Wallet.Params.SessionRequestResponse,
        onSuccess: (Wallet.Params.SessionRequestResponse) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {}
    ) {
        onSuccess(params)
    }

    fun rejectSessionAuthenticate(
        params: Wallet.Params.RejectSessionAuthenticate,
        onSuccess: (Wallet.Params.RejectSessionAuthenticate) -> Unit = {},
        onError: (Wallet.Model.Error) -> Unit = {}
    ) {
        onSuccess(params)
    }
}
