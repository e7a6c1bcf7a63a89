package com.raltarex.data

import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.Outcome
import com.blockchain.utils.awaitOutcome
import com.blockchain.outcome.map
import com.raltarex.domain.DexAccount
import com.raltarex.domain.DexAccountsService
import info.blockchain.balance.AssetInfo

/** The DeFi wallet's accounts as DEX sources, with their balance read fresh. */
class DefiDexAccountsRepository : DexAccountsService {
    override suspend fun dexAccount(account: SingleAccount): Outcome<Exception, DexAccount> =
        account.balanceRx(com.blockchain.data.FreshnessStrategy.Fresh).firstOrError().awaitOutcome().map { balance ->
            DexAccount(account, account.currency as AssetInfo, balance.total)
        }
}
