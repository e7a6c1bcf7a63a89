/*
 * Gives the borrow flow one shared Koin scope with the id "Borrow". The first getBorrowScope call
 * creates it and logs that it opened, and later calls return that same scope until it is closed. A
 * callback registered on creation logs when the scope closes.
 */
package com.blockchain.lending.presentation.loan.borrow

import com.blockchain.logging.RemoteLogger

import org.koin.core.Koin
import org.koin.core.qualifier.StringQualifier
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.java.KoinJavaComponent

val borrowQualifier: StringQualifier = named("borrowConfigQualifier")

@OptIn(KoinInternalApi::class)
fun getBorrowScope(): Scope {
    val koin: Koin = KoinJavaComponent.getKoin()
    // The logger is resolved from the root scope, so it can be obtained before the borrow scope
    // exists.
    val logger = koin.scopeRegistry.rootScope.get<RemoteLogger>()
    return koin.getScopeOrNull("Borrow") ?: koin.createScope("Borrow", borrowQualifier).also { scope ->
        logger.logEvent("borrow scope opened")
        scope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                logger.logEvent("borrow scope closed")
            }
        })
    }

}

fun closeBorrowScope() {
    // If no scope is open, this creates one only to close it, which logs both events.
    getBorrowScope().close()
}

/** The flow's scope, made when first asked for (see [getBorrowScope]). */
@get:JvmName("borrowScopeOf")
val borrowScope: Scope
    get() = getBorrowScope()
