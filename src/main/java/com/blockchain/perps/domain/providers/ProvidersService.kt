package com.blockchain.perps.domain.providers

import com.blockchain.outcome.Outcome

interface ProvidersService {
    /**
     * Failure is reported through the Outcome's Exception side.
     */
    suspend fun provider(): Outcome<Exception, Provider>
}
