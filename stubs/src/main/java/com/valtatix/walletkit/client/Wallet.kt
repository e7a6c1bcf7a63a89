// Stand-in for the WalletConnect wallet SDK's model and parameter types (renamed package com.valtatix,
// served by no registry): only the members that the app's walletconnect/data files call.
package com.valtatix.walletkit.client

object Wallet {

    sealed class Model {
        data class Error(val throwable: Throwable) : Model()

        /** A dapp's metadata as its pairing sent it: the link back to the dapp. */
        data class AppMetaData(val redirect: String?) : Model()

        /** How the verify server judged the dapp's domain. */
        enum class Validation { VALID, INVALID, UNKNOWN }

        data class VerifyContext(val validation: Validation) : Model()

        data class SessionRequest(
            val topic: String,
            val peerMetaData: AppMetaData?,
            val request: JSONRPCRequest
        ) : Model() {
            /** [params] is the request's JSON-RPC params array as JSON text. */
            data class JSONRPCRequest(val id: Long, val method: String, val params: String = "[]")
        }

        /** A dapp's sign-in request (CAIP-122): the chains it asks for and what it signs in to. */
        data class PayloadAuthRequestParams(
            val chains: List<String>,
            val domain: String,
            val nonce: String,
            val aud: String,
            val iat: String,
            val statement: String? = null,
            val methods: List<String>? = null
        ) : Model()

        data class SessionAuthenticate(val id: Long, val payloadParams: PayloadAuthRequestParams) : Model()

        /** A signed sign-in message (CAIP-74), one per chain. */
        data class Cacao(val issuer: String, val payload: PayloadAuthRequestParams, val signature: Signature) : Model() {
            data class Signature(val t: String, val s: String, val m: String? = null) : Model()
        }

        sealed class JsonRpcResponse : Model() {
            data class JsonRpcResult(val id: Long, val result: String) : JsonRpcResponse()

            data class JsonRpcError(val id: Long, val code: Int, val message: String) : JsonRpcResponse()
        }
    }

    sealed class Params {
        data class Pair(val uri: String) : Params()

        data class SessionRequestResponse(
            val sessionTopic: String,
            val jsonRpcResponse: Model.JsonRpcResponse
        ) : Params()

        data class RejectSessionAuthenticate(val id: Long, val reason: String) : Params()

        data class FormatAuthMessage(val payloadParams: Model.PayloadAuthRequestParams, val issuer: String) : Params()
    }
}
