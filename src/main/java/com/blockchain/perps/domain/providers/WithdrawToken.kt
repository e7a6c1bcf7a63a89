/*
 * Names a withdrawable token by network and symbol, with value equality over both.
 * networkStrippedSymbol drops a trailing dot plus network ticker. For example, "USDC.ETH" on a
 * network whose ticker is "ETH" gives "USDC", while a symbol without that exact suffix comes back
 * unchanged.
 */
package com.blockchain.perps.domain.providers

import info.blockchain.balance.CoinNetwork

class WithdrawToken(
    val coinNetwork: CoinNetwork,
    val symbol: String,
) {
    /**
     *  The symbol without its trailing ".<network ticker>" suffix.
     */
    val networkStrippedSymbol: String
        get() = symbol.removeSuffix(".${coinNetwork.networkTicker}")

    /**
     * Equality uses only the two constructor properties, because networkStrippedSymbol is derived
     * from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WithdrawToken) return false

        if (coinNetwork != other.coinNetwork) return false
        if (symbol != other.symbol) return false

        return true
    }

    override fun hashCode(): Int {
        var result = coinNetwork.hashCode()
        result = 31 * result + symbol.hashCode()
        return result
    }

    override fun toString(): String {
        return "WithdrawToken(" +
            "coinNetwork=$coinNetwork, " +
            "symbol=$symbol)"
    }
}
