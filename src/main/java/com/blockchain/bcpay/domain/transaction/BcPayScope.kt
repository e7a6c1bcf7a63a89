/*
 * Manages one Koin scope under a fixed id; creating it closes any open one first, so at most one
 * exists, and bcPayScope throws when none is open.
 */
package com.blockchain.bcpay.domain.transaction

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

val bcPayScopeQualifier = named("bc_pay_scope_qualifier")

val bcPayScope: Scope
    get() = KoinJavaComponent.getKoin().getScope("BC_PAY_SCOPE_ID")

val bcPayScopeOrNull: Scope?
    get() = KoinJavaComponent.getKoin().getScopeOrNull("BC_PAY_SCOPE_ID")

fun createBcPayScope() {
    // Without this, createScope would fail on an already-used id.
    closeBcPayScopeIfOpen()
    KoinJavaComponent.getKoin().createScope("BC_PAY_SCOPE_ID", bcPayScopeQualifier)
}

fun closeBcPayScopeIfOpen() {
    bcPayScopeOrNull?.close()
}

fun closeBcPayScope() {
    closeBcPayScopeIfOpen()
}
