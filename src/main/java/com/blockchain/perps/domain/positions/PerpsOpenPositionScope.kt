/*
 * Manages a single Koin scope for the open-position flow, keyed by a fixed id and bound to the
 * qualifier. Dependencies tied to that qualifier live until the scope closes. The non-null getter
 * fails if no scope exists, while the nullable one returns null.
 */
package com.blockchain.perps.domain.positions

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

val perpsOpenPositionScopeQualifier = named("perps_open_position_scope_qualifier")

val perpsOpenPositionScope: Scope
    get() = KoinJavaComponent.getKoin().getScope(PERPS_OPEN_POSITION_SCOPE_ID)

val perpsOpenPositionScopeOrNull: Scope?
    get() = KoinJavaComponent.getKoin().getScopeOrNull(PERPS_OPEN_POSITION_SCOPE_ID)

fun createPerpsOpenPositionScope() {
    // Any earlier scope is closed first, because Koin refuses to create a second scope under an id
    // that is already in use.
    closePerpsOpenPositionScopeIfOpen()
    KoinJavaComponent.getKoin().createScope(PERPS_OPEN_POSITION_SCOPE_ID, perpsOpenPositionScopeQualifier)
}

fun closePerpsOpenPositionScopeIfOpen() {
    perpsOpenPositionScopeOrNull
        ?.close()
}

fun closePerpsOpenPositionScope() {
    closePerpsOpenPositionScopeIfOpen()
}

private const val PERPS_OPEN_POSITION_SCOPE_ID = "PERPS_OPEN_POSITION_SCOPE_ID"
