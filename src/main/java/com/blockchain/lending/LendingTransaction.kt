/*
 * Contract for a two-step suspending send from a non-custodial account, with errors reported on
 * the Exception side of Outcome.
 */
package com.blockchain.lending

import com.blockchain.coincore.TxResult
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money

interface LendingTransaction {

    suspend fun setup(
        account: CryptoNonCustodialAccount,
        destinationAddress: String,
        transactionData: String,
        amount: Money
    ): Outcome<Exception, LendingTransactionInfo>
    /**
     * Takes no arguments, so it can only act on state left by setup.
     */
    suspend fun execute(): Outcome<Exception, TxResult.HashedTxResult>
}
