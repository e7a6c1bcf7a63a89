/*
 * Delegates to sessionRequestFailed, so the dapp gets the same code 500 error.
 */
package com.blockchain.walletconnect.data

import com.valtatix.walletkit.client.Wallet

internal suspend fun WalletConnectV2ServiceImpl.singSolanaTransactionFailure(
    sessionRequest: Wallet.Model.SessionRequest
) {
    sessionRequestFailed(sessionRequest)
}
