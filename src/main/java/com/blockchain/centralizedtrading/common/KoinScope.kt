/*
 * Keeps a single shared Koin scope, under a fixed id, for centralized trading objects. Callers get
 * it lazily and close it when done, and each opening and closing is sent to the remote logger.
 */
package com.blockchain.centralizedtrading.common

import com.blockchain.logging.RemoteLogger
import org.koin.core.Koin
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.java.KoinJavaComponent

private const val SCOPE_ID = "CENTRALIZED_TRADING"

val centralizedTradingConfigQualifier: StringQualifier = named("CentralizedTradingConfig")

// Returns the open trading scope, creating it on first use.
fun getCentralizedTradingScope(): Scope {
    val koin: Koin = KoinJavaComponent.getKoin()
    val remoteLogger: RemoteLogger = koin.get()

    // Reusing an open scope keeps one scope per id, because Koin refuses a second scope with the
    // same id.
    return koin.getScopeOrNull(SCOPE_ID) ?: koin.createScope(
        SCOPE_ID, centralizedTradingConfigQualifier
    ).also { scope ->
        remoteLogger.logEvent("CT scope opened")
        scope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                remoteLogger.logEvent("CT scope closed")
            }
        })
    }
}

fun closeCentralizedTradingScope() {
    // If no scope is open, this first creates one and logs it as opened, then closes it.
    getCentralizedTradingScope().close()
}
