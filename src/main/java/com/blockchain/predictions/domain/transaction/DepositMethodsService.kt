package com.blockchain.predictions.domain.transaction

interface DepositMethodsService {
    /**
     * Takes no arguments.
     */
    suspend fun availableDepositMethods(): List<DepositMethodAvailability>
}
