package com.blockchain.walletconnect.domain

import com.valtatix.walletkit.client.Wallet

/**
 * What the WalletConnect service tells the app about a dapp: an SDK model on its own (a pairing's
 * error), a signing request and a sign-in request for the user to answer.
 */
sealed interface WalletConnectDappEvent {
    data class SingleModelEvent(val model: Wallet.Model) : WalletConnectDappEvent

    /** A dapp asks to sign [message]; its signature is kept until the user answers. */
    data class SignRequest(val sessionRequest: Wallet.Model.SessionRequest, val message: String) : WalletConnectDappEvent

    /** A dapp asks the user to sign in with [formattedMessage]; the signed objects are kept for the reply. */
    data class SessionAuthRequest(
        val sessionAuthenticate: Wallet.Model.SessionAuthenticate,
        val formattedMessage: String
    ) : WalletConnectDappEvent
}
