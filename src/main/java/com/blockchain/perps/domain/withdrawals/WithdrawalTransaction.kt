/*
 * Describes a withdrawal of an amount from an account over a network, with an optional receive
 * amount and a list of errors.
 */
package com.blockchain.perps.domain.withdrawals

import com.blockchain.coincore.SingleAccount

import com.blockchain.perps.domain.positions.TxError
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

data class WithdrawalTransaction(
    val amount: Money,
    val account: SingleAccount,
    val network: CoinNetwork,
    val receiveAmount: Money?,
    val txErrors: List<TxError>
) {
    // Accounts are compared by id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Demands the exact same runtime class, so a subclass instance never compares equal.
        if (WithdrawalTransaction::class.java != other?.javaClass) return false
        other as WithdrawalTransaction
        if (amount != other.amount) return false
        if (account.id != other.account.id) return false
        if (network != other.network) return false
        if (receiveAmount != other.receiveAmount) return false
        if (txErrors != other.txErrors) return false
        return true
    }

    /**
     * Hashes the same fields equals checks, using account.id, so equal transactions always share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + account.id.hashCode()
        result = 31 * result + network.hashCode()
        // A null receiveAmount contributes 0 to the hash.
        result = 31 * result + (receiveAmount?.hashCode() ?: 0)
        result = 31 * result + txErrors.hashCode()
        return result
    }
}
