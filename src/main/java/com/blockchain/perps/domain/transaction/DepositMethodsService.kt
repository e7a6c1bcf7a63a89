/*
 * Suspends to return a list of deposit methods paired with their availability.
 */
package com.blockchain.perps.domain.transaction

interface DepositMethodsService {
    suspend fun availableDepositMethods(): List<DepositMethodAvailability>
}
