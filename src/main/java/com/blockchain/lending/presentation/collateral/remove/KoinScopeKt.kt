/*
 * Gives the remove-collateral flow one shared Koin scope with the id "RemoveCollateral", built
 * with removeCollateralQualifier. Every accessor goes through getRemoveCollateralScope, which
 * returns the open scope or else creates one. When it creates one, it logs the opening to the
 * remote logger and registers a callback that logs the closing.
 */
@file:JvmName("KoinScopeKt")

package com.blockchain.lending.presentation.collateral.remove

import com.blockchain.logging.RemoteLogger

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.java.KoinJavaComponent

val removeCollateralQualifier = named("removeCollateralConfigQualifier")

fun getRemoveCollateralScope(): Scope {
    val koin = KoinJavaComponent.getKoin()
    val logger = koin.get<RemoteLogger>()
    val scope = koin.getScopeOrNull("RemoveCollateral")
    if (scope == null) {
        return koin.createScope(
            scopeId = "RemoveCollateral",
            qualifier = removeCollateralQualifier,
        ).also {
            logger.logEvent("remove collateral scope opened")
            it.registerCallback(
                object : ScopeCallback {
                    override fun onScopeClose(scope: Scope) {
                        logger.logEvent("remove collateral scope closed")
                    }
                },
            )
        }
    } else {
        return scope
    }
}

/**
 * Closing goes through the getter, so a call with no open scope first creates a scope and then
 * closes it, logging both events.
 */
fun closeRemoveCollateralScope() {
    val scope = getRemoveCollateralScope()
    scope.close()
}

/** The flow's scope, made when first asked for (see [getRemoveCollateralScope]). */
@get:JvmName("removeCollateralScopeOf")
val removeCollateralScope: Scope
    get() = getRemoveCollateralScope()
