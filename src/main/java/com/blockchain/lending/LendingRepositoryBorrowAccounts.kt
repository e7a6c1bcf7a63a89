/*
 * Finds the non-custodial wallets that can receive any tranche's borrow asset, attaches their
 * balances and groups them by the lending state the repository assigns. Coincore's Rx result is
 * filtered, given balances in a coroutine bridged back to Rx, then awaited as an outcome.
 */
package com.blockchain.lending

import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.rx3.rxSingle

private class LendingRepositoryBorrowAccounts(
    private val repository: LendingRepository,
    private val term: Long?,
    private val collateralNetworkTicker: String?
) {
    /**
     * Borrow assets are deduplicated into a set before the query, and any error in the Rx chain
     * becomes the returned Failure.
     */
    suspend operator fun invoke(
        tranches: List<LendingTranche>
    ): Outcome<Exception, Map<LendingAccountState, List<CryptoAccountWithBalance>>> =
        repository.coincore
            .walletsWithAction(
                tranches.map { it.borrowAsset }.toSet(),
                AssetAction.Receive,
                sorter = repository.accountsSorting.sorter()
            ).map { it.filterIsInstance<CryptoNonCustodialAccount>() }
            .flatMap { rxSingle { it.withBalance() } }
            .awaitOutcome()
            .map {
                // Each account is judged against every tranche with the stored term; a null
                // collateral ticker passes null instead of a Collateral pair.
                it.groupBy { account ->
                    repository.lendingAccountState(
                        account,
                        tranches,
                        term,
                        collateralNetworkTicker?.let { LendingType.Collateral to it },
                        LendingType.Borrow
                    )
                }
            }
}
