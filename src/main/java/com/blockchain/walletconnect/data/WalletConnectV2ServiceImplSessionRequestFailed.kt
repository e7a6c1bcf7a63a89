/*
 * Sends a JSON-RPC error response with code 500 and message "Transaction Cancelled" for the
 * request's id on its topic; the failure functions alongside it delegate here.
 */
package com.blockchain.walletconnect.data

import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit

/*
Responds to the session request with an error and, on success, redirects back to the dapp
*/
internal suspend fun WalletConnectV2ServiceImpl.sessionRequestFailed(
    sessionRequest: Wallet.Model.SessionRequest
) {
    try {
        WalletKit.respondSessionRequest(
            Wallet.Params.SessionRequestResponse(
                sessionRequest.topic,
                Wallet.Model.JsonRpcResponse.JsonRpcError(
                    id = sessionRequest.request.id,
                    code = 500,
                    message = "Transaction Cancelled"
                )
            ),
            onSuccess = {
                val redirectUrl = sessionRequest.peerMetaData?.redirect
                if (!redirectUrl.isNullOrEmpty()) {
                    // Reached only when the response succeeded and the peer supplied a non-empty
                    // redirect; a null peerMetaData or an empty redirect skips it.
                    redirectToDapp(redirectUrl)
                }
            },
            onError = {}
        )
    } catch (e: Exception) {
    }
}
