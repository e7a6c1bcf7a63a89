/*
 * Looks up the default non-custodial ADA account and returns the first public key it exposes, or
 * null.
 */
package com.blockchain.airdrops.data

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.outcome.getOrNull
import com.blockchain.unifiedcryptowallet.domain.wallet.NetworkWallet
import com.blockchain.unifiedcryptowallet.domain.wallet.PublicKey
import com.blockchain.utils.awaitOutcome

class MidnightClaimPubKeyProvider(
    private val coincore: Coincore
) {
    internal suspend fun midnightPubKey(): PublicKey? {
        val account = coincore["ADA"]
            ?.defaultAccount(AssetFilter.NonCustodial)
            ?.awaitOutcome()
            ?.getOrNull()
        // Returns null if there is no ADA asset, no default account, a failed lookup, a
        // non-NetworkWallet account, or an empty key list.
        return (account as? NetworkWallet)
            ?.publicKey()
            ?.getOrNull(0)
    }
}
