package com.blockchain.perps.domain.deposit

import com.blockchain.outcome.Outcome
import com.raltarex.domain.DepositInfo
import info.blockchain.balance.Currency

/**
 * Suspending deposit operations: one fetches an address per currency, the other registers a
 * deposit.
 */
interface DepositService {
    suspend fun depositAddress(currency: Currency): Outcome<Exception, DepositAddressAndFees>

    suspend fun registerDeposit(deposit: DepositInfo)
}
