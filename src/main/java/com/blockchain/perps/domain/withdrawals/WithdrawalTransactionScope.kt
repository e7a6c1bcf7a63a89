/*
 * Manages one Koin scope under a fixed id, which can be created, looked up or closed from anywhere
 * through the global Koin instance; callers create it before they look it up.
 */
package com.blockchain.perps.domain.withdrawals

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

private const val WITHDRAWAL_TRANSACTION_SCOPE_ID = "WITHDRAWAL_TRANSACTION_SCOPE_ID"
val withdrawalTransactionScopeQualifier: StringQualifier = named("withdrawal_transaction_scope_qualifier")

/**
 * Throws if the scope is not currently open; use the OrNull variant when it may be closed.
 */
fun getWithdrawalTransactionScope(): Scope = KoinJavaComponent.getKoin().getScope(WITHDRAWAL_TRANSACTION_SCOPE_ID)
fun getWithdrawalTransactionScopeOrNull(): Scope? = KoinJavaComponent.getKoin().getScopeOrNull(WITHDRAWAL_TRANSACTION_SCOPE_ID)

fun createWithdrawalTransactionScope() {
    // Closing first means a repeated create replaces the old scope instead of clashing on the same
    // id.
    closeWithdrawalTransactionScopeIfOpen()
    KoinJavaComponent.getKoin().createScope(WITHDRAWAL_TRANSACTION_SCOPE_ID, withdrawalTransactionScopeQualifier)
}

fun closeWithdrawalTransactionScopeIfOpen() {
    // Does nothing when no scope is open, so it is fine to call more than once.
    getWithdrawalTransactionScopeOrNull()?.close()
}

fun closeWithdrawalTransactionScope() = closeWithdrawalTransactionScopeIfOpen()
