/*
 * Shares sessionRequestFailed's response: error code 500, then a redirect if the peer gives one.
 */
package com.blockchain.walletconnect.data

import com.valtatix.walletkit.client.Wallet

internal suspend fun WalletConnectV2ServiceImpl.singTronTransactionFailure(
    sessionRequest: Wallet.Model.SessionRequest
) {
    sessionRequestFailed(sessionRequest)
}
