/*
 * Packs a partial withdrawal transaction and its two balances into one TransactionWithBalance.
 */
package com.blockchain.perps.domain.withdrawals

import info.blockchain.balance.Money

internal class TransactionWithBalanceTransform {
    suspend operator fun invoke(
        partialTransaction: WithdrawalTransaction,
        currentReceiveAddressHexBalance: Money,
        perpsBalance: Money,
    ): TransactionWithBalance {
        // Arguments are positional, so swapping the two Money parameters would silently mix up the
        // balances.
        return TransactionWithBalance(
            partialTransaction,
            currentReceiveAddressHexBalance,
            perpsBalance
        )
    }
}
