package com.raltarex.domain

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money

/** A priced DEX swap: [outputAmount] of the destination token for the input, less [networkFee] (in the source currency). */
data class DexQuote(
    val outputAmount: Money,
    val networkFee: Money,
)

/** A swap done: the transaction [txId] and what it delivered. */
data class SuccessResult(val txId: String, val outputAmount: Money)

sealed interface DexTxError {
    /** The amount and its network fee are more than the source balance. */
    data object NotEnoughFunds : DexTxError
    data class FiatAmountBelowMin(val min: Money) : DexTxError
    data class QuoteError(val message: String) : DexTxError
}

/** Every error here stops the swap. */
fun DexTxError.isBlockingTransaction(): Boolean = true

/** A DEX swap from [sourceAccount] to [destination], as it is being typed, priced and sent. */
data class DexTransaction(
    val sourceAccount: DexAccount,
    val destination: DexDestination,
    val inputAmount: Money?,
    val quote: DexQuote? = null,
    val txErrors: List<DexTxError> = emptyList(),
    val warnings: List<DexTxError> = emptyList(),
    val txResult: Outcome<Exception, SuccessResult>? = null,
)
