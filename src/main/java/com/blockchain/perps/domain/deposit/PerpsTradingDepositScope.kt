/*
 * Keeps at most one Koin scope for the deposit flow under a fixed id: creating closes any open one
 * first, and closing does nothing when none exists.
 */
package com.blockchain.perps.domain.deposit

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

val perpsTradingDepositScopeQualifier: StringQualifier = named("perps_trading_deposit_scope_qualifier")

/**
 * Koin throws here if the scope is not open; use the OrNull getter when it may be absent.
 */
val perpsTradingDepositScope: Scope
    get() = KoinJavaComponent.getKoin().getScope("PERPS_TRADING_DEPOSIT_SCOPE_ID")

val perpsTradingDepositScopeOrNull: Scope?
    get() = KoinJavaComponent.getKoin().getScopeOrNull("PERPS_TRADING_DEPOSIT_SCOPE_ID")

fun createPerpsTradingDepositScope() {
    // Any previously opened scope is closed so a fresh one is created
    closePerpsTradingDepositScopeIfOpen()
    KoinJavaComponent.getKoin().createScope(
        "PERPS_TRADING_DEPOSIT_SCOPE_ID",
        qualifier = perpsTradingDepositScopeQualifier
    )
}

fun closePerpsTradingDepositScopeIfOpen() {
    perpsTradingDepositScopeOrNull?.close()
}

fun closePerpsTradingDepositScope() {
    closePerpsTradingDepositScopeIfOpen()
}
