/*
 * Gets the receive address of the default non-custodial ETH account, returned as an Outcome. The
 * flow runs from the ETH asset to its account group and on to the first default account.
 */
package com.blockchain.markets.data.wallet

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.awaitOutcome
import io.reactivex.rxjava3.core.Single

class EvmWalletAddress(
    private val coincore: Coincore
) {

    suspend fun walletAddress(): Outcome<Throwable, ReceiveAddress> {
        // Fails at once if coincore has no ETH asset.
        val ethCryptoAsset = coincore["ETH"] ?: return Outcome.Failure(
            IllegalStateException("No defi evm wallet found"),
        )

        // A failed or empty account-group lookup becomes an empty list. That case, and no account
        // marked default, leave this null; a failed receive-address lookup gives a Failure value.
        val defaultAddress = ethCryptoAsset.accountGroup(AssetFilter.NonCustodial)
            .map { it.accounts }
            .onErrorReturn { emptyList() }
            .switchIfEmpty(Single.just(emptyList()))
            .awaitOutcome()
            .getOrNull()
            ?.firstOrNull { it.isDefault }
            ?.receiveAddress
            ?.awaitOutcome()

        return defaultAddress ?: Outcome.Failure(
            IllegalStateException("No defi evm wallet found"),
        )
    }
}
