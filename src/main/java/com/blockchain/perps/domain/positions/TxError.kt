/*
 * Closed set of transaction errors; cases implementing BlockingTxComposeError or ExitOrderError
 * can be handled through those interfaces, while NoLiquidationPrice implements neither.
 */
package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money

sealed class TxError {
    data object NotEnoughFunds : TxError(), BlockingTxComposeError
    data object NoLiquidationPrice : TxError()
    data object NoBalanceAvailable : TxError(), BlockingTxComposeError
    data object NoLeverageSet : TxError(), BlockingTxComposeError
    data class BelowMin(val min: Money) : TxError(), BlockingTxComposeError
    data class AboveMax(val max: Money) : TxError(), BlockingTxComposeError
    data class NotValidStopLossPrice(override val min: Money, override val max: Money) : TxError(), ExitOrderError
    /**
     * Parameters run max then min, opposite to NotValidStopLossPrice, and both may be null.
     */
    data class NotValidTakeProfitPrice(override val max: Money?, override val min: Money?) : TxError(), ExitOrderError
    data class QuoteError(val exception: Exception) : TxError(), BlockingTxComposeError
}
