package com.raltarex.domain

/**
 * A deposit to register with a markets product (DeFi swap, trading account or BC Pay).
 */
sealed interface DepositInfo {
    /** A DEX swap from [fromToken] into the product's deposit token [toToken], in transaction [txId]. */
    data class DefiDeposit(val fromToken: TxTokenInfo, val toToken: TxTokenInfo, val txId: String) : DepositInfo

    /** A send of [token] from a trading account to [depositAddress], in transaction [txId]. */
    data class TradingDeposit(val token: TxTokenInfo, val depositAddress: String, val txId: String) : DepositInfo

    /** A BC Pay order of [token] paid to [depositAddress]; [txId] is the order's id. */
    data class BCPayDeposit(val token: TxTokenInfo, val depositAddress: String, val txId: String) : DepositInfo
}
