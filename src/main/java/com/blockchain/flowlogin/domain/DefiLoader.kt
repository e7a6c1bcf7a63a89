package com.blockchain.flowlogin.domain

import com.blockchain.outcome.Outcome

/**
 * Failures come back as an Outcome error, not as thrown exceptions.
 */
interface DefiLoader {
    /**
     * Loads user Defi data
     */
    suspend fun load(): Outcome<Exception, Unit>
}
