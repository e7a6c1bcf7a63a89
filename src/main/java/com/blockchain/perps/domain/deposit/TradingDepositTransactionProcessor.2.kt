package com.blockchain.perps.domain.deposit

import com.blockchain.coincore.ValidationState
import com.blockchain.perps.domain.positions.TxError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Adds deposit limit and engine validation errors, then unwraps the transaction
fun Flow<TransactionWithLimits>.validate(): Flow<TradingDepositTransaction> =
    map { it.validateWithinLimits() }
        .map { it.mapEngineError() }
        .map { it.tx }

fun TransactionWithLimits.validateWithinLimits(): TransactionWithLimits {
    // Errors already present take priority, and no further check runs.
    if (tx.txErrors.isNotEmpty()) {
        return this
    }
    val errors = mutableListOf<TxError>()
    // A missing or non-positive amount is left unchecked and unchanged.
    val amount = tx.pendingTx?.amount?.takeIf { it.isPositive } ?: return this
    if (amount < minDeposit) {
        errors += TxError.BelowMin(minAmount = minDeposit)
    }
    return copy(tx = tx.copy(txErrors = tx.txErrors + errors))
}

fun TransactionWithLimits.mapEngineError(): TransactionWithLimits {
    // This runs after the limit check, so an engine error is added only when no deposit-limit
    // error exists.
    if (tx.txErrors.isNotEmpty()) {
        return this
    }
    val pendingTx = tx.pendingTx ?: return this
    val engineState = pendingTx.validationState
    val error: TxError = when (engineState) {
        ValidationState.INSUFFICIENT_FUNDS -> TxError.NotEnoughFunds
        ValidationState.UNDER_MIN_LIMIT -> {
            val coreMin = pendingTx.limits?.min?.amount
            // The stricter of the engine minimum and the deposit minimum
            val combinedMin = listOfNotNull(coreMin, minDeposit).max()
            TxError.BelowMin(combinedMin)
        }
        // Without a known max amount, tier-limit states add no error.
        ValidationState.OVER_GOLD_TIER_LIMIT, ValidationState.OVER_SILVER_TIER_LIMIT -> TxError.AboveMax(
            maxAmount = pendingTx.limits?.maxAmount ?: return this
        )
        else -> return this
    }
    return copy(tx = tx.copy(txErrors = tx.txErrors + error))
}
