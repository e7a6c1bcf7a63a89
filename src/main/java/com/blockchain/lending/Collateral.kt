/*
 * Describes one collateral holding by id and balance, with value equality over both fields.
 */
package com.blockchain.lending

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

class Collateral(
    val id: String,
    val balance: Money
) {
    /**
     * The currency is not stored; it is read from the balance each time, so the two can never
     * disagree.
     */
    val currency: Currency
        get() = balance.currency

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Collateral) return false

        if (id != other.id) return false
        if (balance != other.balance) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + balance.hashCode()
        return result
    }

    override fun toString(): String {
        return "Collateral(id=$id, balance=$balance)"
    }
}
