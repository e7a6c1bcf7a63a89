package com.blockchain.advancedtrading

import com.blockchain.outcome.Outcome

/** Whether the user has exchange balances to move into the trading account, and the move itself. */
interface ExchangeMigrationService {
    suspend fun getStatus(): Outcome<Exception, ExchangeMigrationState>

    suspend fun migrate(): Outcome<Exception, Unit>
}
