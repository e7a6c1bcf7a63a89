/*
 * Returns the outcome of balanced accounts given at construction, unchanged, on every call,
 * without fetching anything.
 */
package com.blockchain.lending

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.outcome.Outcome

private class LendingRepositoryCollateralAccounts(
    private val accounts: Outcome<Exception, List<CryptoAccountWithBalance>>
) {
    suspend operator fun invoke(): Outcome<Exception, List<CryptoAccountWithBalance>> =
        accounts
}
