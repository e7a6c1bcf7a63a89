/*
 * Finds one account by id among accounts grouped by lending state, returning it as a success or a
 * failure when absent.
 */
package com.blockchain.lending

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.outcome.Outcome
import java.util.NoSuchElementException

/**
 * Only the id is kept; if several accounts share it, the first met in the map's iteration order
 * wins, and no match gives NoSuchElementException.
 */
private class LendingRepositoryAccountLookup(
    private val accountId: String
) {
    // Accounts in the Unsupported state are never matched.
    operator fun invoke(
        accounts: Map<LendingAccountState, List<CryptoAccountWithBalance>>
    ): Outcome<Exception, CryptoAccountWithBalance> =
        accounts.filter { it.key != LendingAccountState.Unsupported }
            .values
            .flatten()
            .firstOrNull { it.account.id == accountId }
            ?.let { Outcome.Success(it) }
            ?: Outcome.Failure(NoSuchElementException())
}
