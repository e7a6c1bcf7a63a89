/*
 * Manages a single Koin scope for the predictions trading deposit flow under one fixed scope id.
 * It has getters that fetch the scope and functions that open or close it.
 */
package com.blockchain.predictions.domain.deposit

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent.getKoin

val predictionsTradingDepositScopeQualifier: StringQualifier = named("predictions_trading_deposit_scope_qualifier")

/**
 * Koin throws here if the scope has not been created, so use the OrNull variant when it may be
 * closed.
 */
val predictionsTradingDepositScope: Scope
    get() = getKoin().getScope(PREDICTIONS_TRADING_DEPOSIT_SCOPE_ID)

val predictionsTradingDepositScopeOrNull: Scope?
    get() = getKoin().getScopeOrNull(PREDICTIONS_TRADING_DEPOSIT_SCOPE_ID)

fun createPredictionsTradingDepositScope() {
    // Closing any open scope first lets this be called repeatedly, because Koin rejects a second
    // scope with the same id.
    closePredictionsTradingDepositScopeIfOpen()
    getKoin().createScope(
        scopeId = PREDICTIONS_TRADING_DEPOSIT_SCOPE_ID,
        qualifier = predictionsTradingDepositScopeQualifier,
    )
}

fun closePredictionsTradingDepositScopeIfOpen() {
    predictionsTradingDepositScopeOrNull?.close()
}

/**
 * Delegates to the IfOpen variant, so calling it with no open scope does nothing.
 */
fun closePredictionsTradingDepositScope() {
    closePredictionsTradingDepositScopeIfOpen()
}

private const val PREDICTIONS_TRADING_DEPOSIT_SCOPE_ID = "PREDICTIONS_TRADING_DEPOSIT_SCOPE_ID"
