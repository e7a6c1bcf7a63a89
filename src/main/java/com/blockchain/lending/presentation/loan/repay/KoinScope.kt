/*
 * Keeps one Koin scope with the id "Repay" for the repay flow. getRepayScope reuses it while it is
 * open or creates it under repayQualifier, and closeRepayScope closes it so that the next request
 * builds a fresh one.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.logging.RemoteLogger
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.java.KoinJavaComponent

val repayQualifier = named("repayConfigQualifier")

@OptIn(KoinInternalApi::class)
fun getRepayScope(): Scope = with(KoinJavaComponent.getKoin()) {
    val rootScope: RemoteLogger = scopeRegistry.rootScope.get()
    // Only a newly created scope logs the open event and registers the close callback, so reusing
    // an open scope logs nothing.
    getScopeOrNull("Repay") ?: createScope("Repay", repayQualifier).also { scope ->
        rootScope.logEvent("repay scope opened")

        scope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                rootScope.logEvent("repay scope closed")
            }
        })
    }
}

fun closeRepayScope() {
    getRepayScope().close()
}

/** The flow's scope, made when first asked for (see [getRepayScope]). */
@get:JvmName("repayScopeOf")
val repayScope: Scope
    get() = getRepayScope()
