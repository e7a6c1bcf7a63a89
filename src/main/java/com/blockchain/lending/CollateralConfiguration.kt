/*
 * Ties a collateral currency to its maxLtv value as a Double, compared by value on both fields.
 */
package com.blockchain.lending

import info.blockchain.balance.Currency

class CollateralConfiguration(
    val currency: Currency,
    val maxLtv: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollateralConfiguration) return false

        if (currency != other.currency) return false
        // compareTo rather than == keeps equality in line with Double.hashCode: NaN matches
        // itself, and 0.0 and -0.0 differ.
        if (maxLtv.compareTo(other.maxLtv) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currency.hashCode()
        result = 31 * result + maxLtv.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollateralConfiguration(currency=$currency, maxLtv=$maxLtv)"
    }
}
