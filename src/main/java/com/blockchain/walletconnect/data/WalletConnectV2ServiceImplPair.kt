/*
 * Starts pairing with a dapp from its pairing URL and reports failures on the service's event
 * stream, whether WalletKit calls onError or throws; success is only logged.
 */
package com.blockchain.walletconnect.data

import com.blockchain.walletconnect.domain.WalletConnectDappEvent
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun WalletConnectV2ServiceImpl.pair(pairingUrl: String) {
    val pairParams = Wallet.Params.Pair(pairingUrl)
    try {
        WalletKit.pair(
            pairParams,
            onSuccess = {
                Timber.d("WalletConnect V2: pairing success")
            },
            onError = { error ->
                scope.launch {
                    // onError is a plain callback, so the suspending emit is launched in the
                    // service scope and may run after pair has returned.
                    Timber.e("WalletConnect V2: pairing error: $error")
                    _walletEvents.emit(
                        WalletConnectDappEvent.SingleModelEvent(error)
                    )
                }
            }

        )
    } catch (e: Exception) {
        Timber.e("WalletConnect V2: pairing error: $e")
        _walletEvents.emit(
            WalletConnectDappEvent.SingleModelEvent(Wallet.Model.Error(e))
        )
    }
}
