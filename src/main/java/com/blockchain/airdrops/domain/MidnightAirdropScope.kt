/*
 * Defines the id and qualifier for the Midnight airdrop Koin scope, plus a getter that fetches
 * that scope from the global Koin instance.
 */
package com.blockchain.airdrops.domain

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

const val MIDNIGHT_SCOPE_ID = "MIDNIGHT_SCOPE_ID"

val midnightAirdropScopeQualifier: StringQualifier = named("midnight_scope_qualifier")

/**
 * Looks the scope up on every access, and Koin's getScope throws if no scope with this id exists
 * yet.
 */
val midnightAirdropScope: Scope
    get() = KoinJavaComponent.getKoin().getScope(MIDNIGHT_SCOPE_ID)
