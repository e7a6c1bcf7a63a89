/*
 * Declares suspending calls to look up, price and accelerate a transaction, plus flows that expose
 * the pending transaction and the speed-up result.
 */
package com.blockchain.coincore.btc

import com.blockchain.coincore.FeeLevel
import com.blockchain.coincore.PendingTx
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.Flow

interface TransactionAccelerator {

    suspend fun transactionCurrency(txId: String): Currency

    /**
     * Unlike init, accelerate and updateFee take no transaction id.
     */
    suspend fun init(txId: String)

    suspend fun accelerate()

    suspend fun fee(txId: String): Outcome<Exception, TransactionFee>

    suspend fun updateFee(level: FeeLevel, customValue: Long?)

    fun getTx(): Flow<PendingTx>

    fun getResult(): Flow<SpeedUpTransactionResult>
}
