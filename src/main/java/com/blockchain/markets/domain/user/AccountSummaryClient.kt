package com.blockchain.markets.domain.user

import com.blockchain.outcome.Outcome

interface AccountSummaryClient {

    suspend fun accountSummary(userId: String, fiatCurrency: String): Outcome<Throwable, AccountSummary>
}
