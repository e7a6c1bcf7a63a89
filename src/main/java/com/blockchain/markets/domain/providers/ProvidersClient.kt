package com.blockchain.markets.domain.providers

import com.blockchain.outcome.Outcome

interface ProvidersClient {
    suspend fun providers(): Outcome<Throwable, List<Provider>>
}
