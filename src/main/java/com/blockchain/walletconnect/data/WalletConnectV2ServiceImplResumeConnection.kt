/*
 * Reconnects the WalletConnect relay, logging relay errors and thrown exceptions instead of
 * passing them to the caller.
 */
package com.blockchain.walletconnect.data

import com.valtatix.android.CoreClient
import timber.log.Timber

internal suspend fun WalletConnectV2ServiceImpl.resumeConnection() {
    try {
        CoreClient.Relay.connect(
            {
                Timber.e("WalletConnect V2: Connect Relay error: $it")
            }
        )
    } catch (e: Exception) {
        Timber.e("WalletConnect V2: Connect Relay exception: $e")
    }
}
