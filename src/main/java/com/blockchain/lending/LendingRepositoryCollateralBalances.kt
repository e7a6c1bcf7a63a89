/*
 * Attaches balances to a list of non-custodial accounts through the withBalance extension,
 * suspending until it completes.
 */
package com.blockchain.lending

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.coincore.impl.CryptoNonCustodialAccount

private class LendingRepositoryCollateralBalances {
    suspend operator fun invoke(
        accounts: List<CryptoNonCustodialAccount>
    ): List<CryptoAccountWithBalance> =
        accounts.withBalance()
}
