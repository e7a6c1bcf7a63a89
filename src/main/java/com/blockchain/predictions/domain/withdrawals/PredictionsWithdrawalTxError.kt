/*
 * Lists how a predictions withdrawal can fail: too little or no balance, an amount below a
 * minimum, or a quote failure.
 */
package com.blockchain.predictions.domain.withdrawals

import info.blockchain.balance.Money

sealed interface PredictionsWithdrawalTxError {
    data object NotEnoughFunds : PredictionsWithdrawalTxError
    data object NoBalanceAvailable : PredictionsWithdrawalTxError
    /**
     * min carries the threshold the amount fell below.
     */
    data class BelowMin(val min: Money) : PredictionsWithdrawalTxError
    data class QuoteError(val exception: Exception) : PredictionsWithdrawalTxError
}
