package com.blockchain.markets.domain.providers

import com.blockchain.outcome.Outcome

interface CommonProvidersService {
    suspend fun provider(): Outcome<Throwable, Provider>
}
