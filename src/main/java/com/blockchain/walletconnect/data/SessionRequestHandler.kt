/*
 * Sends a WalletConnect session request to a signing routine chosen by its RPC method name.
 * Ethereum methods go straight to ethSend or ethSign. Solana and Tron methods run only when the
 * matching network is among the supported networks.
 */
package com.blockchain.walletconnect.data

import com.valtatix.walletkit.client.Wallet

internal suspend fun WalletConnectV2ServiceImpl.handleSessionRequest(
    verifyContext: Wallet.Model.VerifyContext,
    sessionRequest: Wallet.Model.SessionRequest
) {
    // Requests marked INVALID are ignored, and so are methods that match no branch, because the
    // when has no else.
    if (verifyContext.validation == Wallet.Model.Validation.INVALID) return
    val method = sessionRequest.request.method
    when (method) {
        "eth_sendTransaction", "eth_signTransaction" -> ethSend(sessionRequest, method)
        "eth_sign",
        "personal_sign",
        "eth_signTypedData_v4" -> {
            ethSign(sessionRequest)
        }
        "solana_signMessage" -> {
            // The Solana network that is found is passed on to the message signer.
            supportedNetworks().firstOrNull { it.isSol() }?.let { solNetwork ->
                singMessage(solNetwork, sessionRequest)
            }
        }
        "tron_signMessage" -> {
            supportedNetworks().firstOrNull { it.isTron() }?.let { tronNetwork ->
                singMessage(tronNetwork, sessionRequest)
            }
        }
        "solana_signTransaction" -> {
            // For transactions, the network lookup only gates the call and is not passed on.
            supportedNetworks().firstOrNull { it.isSol() }?.let {
                singSolanaTransaction(sessionRequest)
            }
        }
        "tron_signTransaction" -> {
            supportedNetworks().firstOrNull { it.isTron() }?.let {
                singTronTransaction(sessionRequest)
            }
        }
    }
}
