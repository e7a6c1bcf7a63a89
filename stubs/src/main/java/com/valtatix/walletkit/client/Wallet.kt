// Stand-in for the WalletConnect wallet SDK's model and parameter types (renamed package com.valtatix,
// served by no registry): only the members that the app's walletconnect/data files call.
package com.valtatix.walletkit.client

object Wallet {

    sealed class Model {
        data class Error(val throwable: Throwable) : Model()

        /** A dapp's metadata as its pairing sent it: the link back to the dapp. */
        data class AppMetaData(val redirect: String?) : Model()

        data class SessionRequest(
            val topic: String,
            val peerMetaData: AppMetaData?,
            val request: JSONRPCRequest
        ) : Model() {
            data class JSONRPCRequest(val id: Long, val method: String)
        }

        data class SessionAuthenticate(val id: Long) : Model()

        sealed class JsonRpcResponse : Model() {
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
    }
}
