/*
 * Manages a single Koin scope for the update-margin flow, keyed by a fixed id and bound to the
 * qualifier. Dependencies tied to that qualifier live until the scope closes. The non-null getter
 * fails if no scope exists, while the nullable one returns null.
 */
package com.blockchain.perps.domain.positions

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

val perpsUpdateMarginScopeQualifier = named("perps_update_margin_scope_qualifier")

val perpsUpdateMarginScope: Scope
    get() = KoinJavaComponent.getKoin().getScope(PERPS_UPDATE_MARGIN_SCOPE_ID)

val perpsUpdateMarginScopeOrNull: Scope?
    get() = KoinJavaComponent.getKoin().getScopeOrNull(PERPS_UPDATE_MARGIN_SCOPE_ID)

fun createPerpsUpdateMarginScope() {
    // Any earlier scope is closed first, because Koin refuses to create a second scope under an id
    // that is already in use.
    closePerpsUpdateMarginScopeIfOpen()
    KoinJavaComponent.getKoin().createScope(PERPS_UPDATE_MARGIN_SCOPE_ID, perpsUpdateMarginScopeQualifier)
}

fun closePerpsUpdateMarginScopeIfOpen() {
    perpsUpdateMarginScopeOrNull
        ?.close()
}

fun closePerpsUpdateMarginScope() {
    closePerpsUpdateMarginScopeIfOpen()
}

private const val PERPS_UPDATE_MARGIN_SCOPE_ID = "PERPS_UPDATE_MARGIN_SCOPE_ID"
