/*
 * Models a pending predictions withdrawal with its amount, source account, network, optional
 * receive amount and validation errors; equality and hashing ignore the account instance.
 */
package com.blockchain.predictions.domain.withdrawals

import com.blockchain.coincore.SingleAccount
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

data class PredictionsWithdrawalTransaction(
    val amount: Money,
    val account: SingleAccount,
    val network: CoinNetwork,
    val receiveAmount: Money?,
    val txErrors: List<PredictionsWithdrawalTxError>
) {
    // Accounts are compared by id rather than by instance.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and other classes before the cast below.
        if (javaClass != other?.javaClass) return false

        other as PredictionsWithdrawalTransaction

        if (amount != other.amount) return false
        if (account.id != other.account.id) return false
        if (network != other.network) return false
        if (receiveAmount != other.receiveAmount) return false
        if (txErrors != other.txErrors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        // Hashing the account id keeps the hash consistent with equals, so equal transactions hash
        // alike.
        result = 31 * result + account.id.hashCode()
        result = 31 * result + network.hashCode()
        // A null receive amount contributes zero.
        result = 31 * result + (receiveAmount?.hashCode() ?: 0)
        result = 31 * result + txErrors.hashCode()
        return result
    }
}
