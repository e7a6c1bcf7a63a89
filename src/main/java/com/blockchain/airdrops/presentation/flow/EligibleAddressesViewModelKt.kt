/*
 * Opens and closes the Koin scope behind the midnight airdrop flow, always under one fixed scope
 * id, and prints each opening and closing to standard output.
 */
@file:JvmName("EligibleAddressesViewModelKt")

package com.blockchain.airdrops.presentation.flow

import com.blockchain.airdrops.domain.midnightAirdropScopeQualifier
import org.koin.core.component.getScopeId
import org.koin.java.KoinJavaComponent
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

internal fun createNewAirdropScope() {
    // Closing first keeps the createScope call below from meeting a scope with the same id that is
    // still open, so each call leaves one fresh scope.
    closeAirdropScopeIfOpen()
    val scope = KoinJavaComponent.getKoin().createScope(
        "MIDNIGHT_SCOPE_ID",
        midnightAirdropScopeQualifier
    )
    println("Airdrop Scope opened ${scope.getScopeId()}")

    scope.registerCallback(object : ScopeCallback {
        override fun onScopeClose(scope: Scope) {
            println("Airdrop Scope closed ${scope.getScopeId()}")
        }
    })
}

/**
 * Does nothing when no scope with that id exists.
 */
fun closeAirdropScopeIfOpen() {
    KoinJavaComponent.getKoin().getScopeOrNull("MIDNIGHT_SCOPE_ID")?.close()
}
