package com.blockchain.centralizedtrading.domain

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

/** The stable coins trading takes like cash. */
interface CashAndStableCoinsService {
    suspend fun stableCoins(): Outcome<Exception, List<Currency>>
}
