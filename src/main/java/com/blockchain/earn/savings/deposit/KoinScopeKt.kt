@file:JvmName("KoinScopeKt")

package com.blockchain.earn.savings.deposit

import com.blockchain.logging.RemoteLogger
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.java.KoinJavaComponent

val savingsDepositQualifier = named("savingsDepositQualifier")

/**
 * Returns the savings deposit flow's Koin scope, creating it if necessary.
 * Opening and closing of the scope are reported to the [RemoteLogger].
 */
@OptIn(KoinInternalApi::class)
fun getEarnDepositScope(): Scope {
    val koin = KoinJavaComponent.getKoin()
    // The logger comes from the root scope, so it stays usable inside onScopeClose after this
    // scope closes.
    val logger = koin.scopeRegistry.rootScope.get<RemoteLogger>()
    val existing = koin.getScopeOrNull("EarnDeposit")
    // Repeated calls share one scope and so one EarnDepositTransaction. The open event is logged
    // only on creation.
    if (existing != null) return existing

    return koin.createScope("EarnDeposit", savingsDepositQualifier)
        .also { newScope ->
            logger.logEvent("savings deposit scope opened")
            newScope.registerCallback(
                object : ScopeCallback {
                    override fun onScopeClose(closedScope: Scope) {
                        logger.logEvent("savings deposit scope closed")
                    }
                },
            )
        }
}

/** The deposit flow's scope, made when first asked for (see [getEarnDepositScope]). */
@get:JvmName("earnDepositScopeOf")
val earnDepositScope: Scope
    get() = getEarnDepositScope()

fun closeEarnDepositScope() {
    // Does nothing when no deposit scope is open.
    KoinJavaComponent.getKoin().getScopeOrNull("EarnDeposit")?.close()
}

/**
 * Returns the current scope's [EarnDepositTransaction], or null when the
 * deposit scope is closed.
 */
fun earnDepositTransactionOrNull(): EarnDepositTransaction? =
    KoinJavaComponent.getKoin().getScopeOrNull("EarnDeposit")?.getOrNull<EarnDepositTransaction>()
