package com.blockchain.core.custodial

import com.blockchain.coincore.impl.AccountsRepository
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

/** The custodial trading balances, as the backend holds them now. */
class TradingStore(private val accountsRepository: AccountsRepository) {
    /** What of the trading balance of [asset] may leave the account now; zero when none is held. */
    suspend fun withdrawable(asset: AssetInfo): Outcome<Exception, Money> =
        accountsRepository.tradingBalances().map { it[asset]?.withdrawable ?: Money.zero(asset) }
}
