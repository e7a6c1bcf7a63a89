package com.blockchain.perps.domain.providers

import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.user.Summary
import kotlinx.coroutines.flow.Flow

interface ProvidersService {
    /**
     * Failure is reported through the Outcome's Exception side.
     */
    suspend fun provider(): Outcome<Exception, Provider>

    /** The user's perps balances (withdrawable and total), live. */
    fun balances(): Flow<Summary>
}
