/*
 * Answers the given session request with the shared error response from sessionRequestFailed.
 */
package com.blockchain.walletconnect.data

import com.valtatix.walletkit.client.Wallet

internal suspend fun WalletConnectV2ServiceImpl.singMessageFailure(
    sessionRequest: Wallet.Model.SessionRequest
) {
    sessionRequestFailed(sessionRequest)
}
