package com.blockchain.walletconnect.domain

import com.valtatix.walletkit.client.Wallet

/**
 * What the WalletConnect service tells the app about a dapp: for now an SDK model on its own (a pairing's
 * error).
 */
sealed interface WalletConnectDappEvent {
    data class SingleModelEvent(val model: Wallet.Model) : WalletConnectDappEvent
}
