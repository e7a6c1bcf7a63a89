package com.blockchain.predictions.domain.deposit

import com.blockchain.coincore.ValidationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Limits are checked before engine states, and each stage passes the value through once any error
 * exists, so at most one stage adds errors.
 */
fun Flow<TransactionWithLimits>.validate(): Flow<TradingDepositTransaction> =
    map(::validateWithinLimits).map(::mapEngineError).map { it.tx }

fun validateWithinLimits(
    transactionWithLimits: TransactionWithLimits
): TransactionWithLimits =
    if (transactionWithLimits.tx.txErrors.isNotEmpty())
        transactionWithLimits
    else {
        mutableListOf<TradingDepositTxError>().apply {
            // Zero, negative or missing amounts skip the minimum check, so a zero amount never
            // gets a BelowMin error.
            transactionWithLimits.tx.pendingTx?.amount?.takeIf { it.isPositive }?.also { money ->
                if (transactionWithLimits.minDeposit.isBelowMin(money)) {
                    add(TradingDepositTxError.BelowMin(transactionWithLimits.minDeposit.belowMinAmount(money)))
                }
            }
        }
            .let {
                transactionWithLimits.copy(
                    tx = transactionWithLimits.tx.copy(
                        txErrors = transactionWithLimits.tx.txErrors + it
                    )
                )
            }
    }

fun mapEngineError(transactionWithLimits: TransactionWithLimits): TransactionWithLimits =
    if (transactionWithLimits.tx.txErrors.isNotEmpty())
        transactionWithLimits
    else {
        transactionWithLimits.tx.pendingTx?.validationState?.let { validationState ->
            val pendingTxAmount = transactionWithLimits.tx.pendingTx.amount
            // Unmapped states, and tier-limit states with no max amount, return the input
            // unchanged; the return leaves mapEngineError before the copy below.
            when (validationState) {

                ValidationState.INSUFFICIENT_FUNDS ->
                    TradingDepositTxError.NotEnoughFunds
                ValidationState.UNDER_MIN_LIMIT ->
                    TradingDepositTxError.BelowMin(
                        transactionWithLimits.minDeposit.belowMinAmount(
                            pendingTxAmount
                        )
                    )
                ValidationState.OVER_GOLD_TIER_LIMIT,
                ValidationState.OVER_SILVER_TIER_LIMIT -> {
                    transactionWithLimits.tx.pendingTx.limits?.maxAmount?.let { maxAmount ->
                        TradingDepositTxError.AboveMax(maxAmount)
                    } ?: return transactionWithLimits
                }
                else -> {
                    return transactionWithLimits
                }
            }.let { error ->
                transactionWithLimits.copy(
                    tx = transactionWithLimits.tx.copy(txErrors = transactionWithLimits.tx.txErrors + error)
                )
            }
        } ?: transactionWithLimits
    }
