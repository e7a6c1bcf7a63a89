package com.blockchain.lending

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money

/** What a DeFi account can post as collateral on a tranche. */
interface LendingAccountBalanceService {
    suspend fun spendableBalance(account: CryptoAccountWithBalance, onTranche: LendingTranche): Outcome<Exception, Money>
}
