/*
 * Names the three ways a trading deposit can fail; the two limit cases carry the bound that was
 * crossed.
 */
package com.blockchain.predictions.domain.deposit

import info.blockchain.balance.Money

sealed interface TradingDepositTxError {
    data object NotEnoughFunds : TradingDepositTxError
    data class BelowMin(val min: Money) : TradingDepositTxError
    data class AboveMax(val max: Money) : TradingDepositTxError
}
