// Stand-in for the WalletConnect wallet SDK's client (renamed package com.valtatix, served by no registry;
// no relay server can be had here): only the calls that the app's walletconnect/data files make. Pairing
// checks the URI's form (wc:<topic>@2?relay-protocol=…&symKey=<64 hex>) and keeps the pairing; replies to
// a dapp are kept in [WalletKit.responses] as sent, as no relay carries them; a dapp's requests reach the wallet's
// delegate through [WalletKit.receiveSessionRequest] and [WalletKit.receiveSessionAuthenticate], where the relay
// would deliver them. Sign-in messages are formatted as CAIP-122 (sign-in with Ethereum) lays them out.
package com.valtatix.walletkit.client

object WalletKit {
    private val pairingUri = Regex("^wc:([0-9a-fA-F]{64})@2\\?(.+)$")

    /** Topics of the pairings made, in order. */
    val pairings = mutableListOf<String>()

    /** The replies sent to dapps' session requests, in order. */
    val responses = mutableListOf<Wallet.Params.SessionRequestResponse>()

    interface WalletDelegate {
        fun onSessionRequest(sessionRequest: Wallet.Model.SessionRequest, verifyContext: Wallet.Model.VerifyContext)

        fun onSessionAuthenticate(sessionAuthenticate: Wallet.Model.SessionAuthenticate, verifyContext: Wallet.Model.VerifyContext)
    }

    private var delegate: WalletDelegate? = null

    fun setWalletDelegate(delegate: WalletDelegate) {
        this.delegate = delegate
    }

    /** A dapp's request on a session, as the relay hands it to the wallet. */
    fun receiveSessionRequest(sessionRequest: Wallet.Model.SessionRequest, verifyContext: Wallet.Model.VerifyContext) {
        delegate?.onSessionRequest(sessionRequest, verifyContext)
    }

    /** A dapp's sign-in request, as the relay hands it to the wallet. */
    fun receiveSessionAuthenticate(sessionAuthenticate: Wallet.Model.SessionAuthenticate, verifyContext: Wallet.Model.VerifyContext) {
        delegate?.onSessionAuthenticate(sessionAuthenticate, verifyContext)
    }

    /** The dapp's sign-in request narrowed to the chains and methods the wallet supports. */
    fun generateAuthPayloadParams(
        payloadParams: Wallet.Model.PayloadAuthRequestParams,
        supportedChains: List<String>,
        supportedMethods: List<String>
    ): Wallet.Model.PayloadAuthRequestParams = payloadParams.copy(
        chains = payloadParams.chains.filter { it in supportedChains },
        methods = payloadParams.methods?.filter { it in supportedMethods }
    )

    /** The sign-in message the user signs, for the account the issuer (did:pkh:<namespace>:<chain>:<address>) names. */
    fun formatAuthMessage(params: Wallet.Params.FormatAuthMessage): String {
        val payload = params.payloadParams
        val (_, _, namespace, chain, address) = params.issuer.split(":")
        return buildString {
            append("${payload.domain} wants you to sign in with your ${if (namespace == "eip155") "Ethereum" else namespace} account:\n")
            append(address)
            payload.statement?.let { append("\n\n$it") }
            append("\n\nURI: ${payload.aud}\nVersion: 1\nChain ID: $chain\nNonce: ${payload.nonce}\nIssued At: ${payload.iat}")
        }
    }

    /** The signed sign-in object of one chain. */
    fun generateAuthObject(
        payloadParams: Wallet.Model.PayloadAuthRequestParams,
        issuer: String,
        signature: Wallet.Model.Cacao.Signature
    ): Wallet.Model.Cacao = Wallet.Model.Cacao(issuer, payloadParams, signature)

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
        responses += params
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
