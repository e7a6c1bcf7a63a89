/*
 * Manages one Koin scope, with a fixed id and the withdrawal qualifier, that holds dependencies
 * for a single withdrawal transaction. Creating a scope closes any open one first. Closing does
 * nothing when no scope is open. getScope fails when no scope exists, while the OrNull variant
 * returns null.
 */
package com.blockchain.predictions.domain.withdrawals

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent.getKoin

private const val PREDICTIONS_WITHDRAWAL_TRANSACTION_SCOPE_ID = "PREDICTIONS_WITHDRAWAL_TRANSACTION_SCOPE_ID"

val predictionsWithdrawalTransactionScopeQualifier: StringQualifier =
    named("predictions_withdrawal_transaction_scope_qualifier")

fun getPredictionsWithdrawalTransactionScope(): Scope =
    getKoin().getScope(PREDICTIONS_WITHDRAWAL_TRANSACTION_SCOPE_ID)

fun getPredictionsWithdrawalTransactionScopeOrNull(): Scope? =
    getKoin().getScopeOrNull(PREDICTIONS_WITHDRAWAL_TRANSACTION_SCOPE_ID)

fun createPredictionsWithdrawalTransactionScope() {
    // Closing first avoids Koin's failure when a scope with the same id already exists.
    closePredictionsWithdrawalTransactionScopeIfOpen()
    getKoin().createScope(
        PREDICTIONS_WITHDRAWAL_TRANSACTION_SCOPE_ID,
        predictionsWithdrawalTransactionScopeQualifier
    )
}

fun closePredictionsWithdrawalTransactionScopeIfOpen() {
    // The safe call makes this a no-op when no scope is open.
    getPredictionsWithdrawalTransactionScopeOrNull()?.close()
}

fun closePredictionsWithdrawalTransactionScope() {
    closePredictionsWithdrawalTransactionScopeIfOpen()
}
