/*
 * Declines a pending session-authenticate request by its id with a fixed reason, logging the SDK's
 * outcome.
 */
package com.blockchain.walletconnect.data

import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import timber.log.Timber

internal suspend fun WalletConnectV2ServiceImpl.rejectAuthRequest(
    session: Wallet.Model.SessionAuthenticate
) {
    val rejectionParams = Wallet.Params.RejectSessionAuthenticate(
        id = session.id,
        reason = "Rejected"
    )
    WalletKit.rejectSessionAuthenticate(
        rejectionParams,
        onSuccess = {
            Timber.d("WalletConnect V2: Auth request rejected: $it")
        },
        onError = {
            Timber.e("WalletConnect V2: Auth request rejected: $it")
        }
    )
    // Cleared as soon as the call is issued, not in a callback, so it resets even when rejection
    // fails.
    lastSeassionAuthSignature = null
}
