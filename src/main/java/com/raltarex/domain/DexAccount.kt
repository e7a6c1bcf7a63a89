package com.raltarex.domain

import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

/** A DeFi wallet account a DEX swap spends from, with its spendable [balance]. */
data class DexAccount(
    val account: SingleAccount,
    val currency: AssetInfo,
    val balance: Money,
)

interface DexAccountsService {
    /** [account] as a DEX source, with its balance now. */
    suspend fun dexAccount(account: SingleAccount): Outcome<Exception, DexAccount>
}
