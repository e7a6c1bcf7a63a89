/*
 * Gives the flow one shared Koin scope with id "AddCollateral". It is created on first request
 * under addCollateralQualifier and reused until closed. A remote logger taken from the root scope
 * records the opening, and a close callback records the closing.
 */
@file:JvmName("KoinScopeKt")

package com.blockchain.lending.presentation.collateral.add

import com.blockchain.logging.RemoteLogger
import org.koin.core.qualifier.StringQualifier
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.java.KoinJavaComponent

val addCollateralQualifier: StringQualifier = named("addCollateralConfigQualifier")

@OptIn(KoinInternalApi::class)
fun getAddCollateralScope(): Scope {
    val koin = KoinJavaComponent.getKoin()
    val logger = koin.scopeRegistry.rootScope.get<RemoteLogger>()
    return koin.getScopeOrNull("AddCollateral") ?: koin.createScope(
        "AddCollateral",
        addCollateralQualifier
    ).also {
        logger.logEvent("add collateral scope opened")
        it.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                logger.logEvent("add collateral scope closed")
            }
        })
    }
}

/**
 * This goes through getAddCollateralScope, so if no scope is open, one is created, logged as
 * opened, and then closed at once.
 */
fun closeAddCollateralScope() {
    getAddCollateralScope()
        .close()
}

/** The flow's scope, made when first asked for (see [getAddCollateralScope]). */
@get:JvmName("addCollateralScopeOf")
val addCollateralScope: Scope
    get() = getAddCollateralScope()
