/*
 * When the app moves to the background after WalletConnect is initialised, it disconnects the
 * CoreClient relay. Errors reported through the callback and exceptions that are thrown are both
 * logged, not propagated.
 */
package com.blockchain.walletconnect.data

import com.blockchain.lifecycle.AppState
import com.valtatix.android.CoreClient
import timber.log.Timber

private suspend fun WalletConnectV2ServiceImpl.onAppStateChanged(state: AppState) {
    if (state == AppState.BACKGROUNDED && walletConnectInitialised) {
        Timber.d("WalletConnect V2: App is in background, disconnecting")
        try {
            CoreClient.relay.disconnect { error -> Timber.e("WalletConnect V2: Disconnect Relay error: $error") }
        } catch (e: Exception) {
            Timber.e("WalletConnect V2: Disconnect Relay exception: $e")
        }
    }
}
