/*
 * Pairs a deposit asset with its minimum deposit amount and an optional coin network, as a value
 * type with hand-written equality, hash and string form.
 */
package com.blockchain.perps.domain.providers

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

class TradingDepositToken(
    val asset: AssetInfo,
    val minDepositAmount: Money,
    val coinNetwork: CoinNetwork?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TradingDepositToken) return false

        if (asset != other.asset) return false
        if (minDepositAmount != other.minDepositAmount) return false
        // Two tokens with a null network are equal when the other fields match. A null and a
        // non-null network are never equal.
        if (coinNetwork != other.coinNetwork) return false

        return true
    }

    override fun hashCode(): Int {
        var result = asset.hashCode()
        result = 31 * result + minDepositAmount.hashCode()
        // A null network adds 0 before the fold, so nullability never throws here.
        result = 31 * result + (coinNetwork?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TradingDepositToken(" +
            "asset=$asset, " +
            "minDepositAmount=$minDepositAmount, " +
            "coinNetwork=$coinNetwork)"
    }
}
