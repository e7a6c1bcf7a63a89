package com.blockchain.koin

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatform

/**
 * The scope of the signed-in wallet: everything declared in `scope(payloadScopeQualifier)` lives
 * here, is made when first asked for, and goes when the scope is closed.
 */
val payloadScopeQualifier: StringQualifier = named("Payload")

private const val PAYLOAD_SCOPE_ID = "payloadScope"

val payloadScope: Scope
    get() = KoinPlatform.getKoin().getOrCreateScope(PAYLOAD_SCOPE_ID, payloadScopeQualifier)

/** The payload scope, or null while no wallet has opened it. */
val payloadScopeOrNull: Scope?
    get() = KoinPlatform.getKoinOrNull()?.getScopeOrNull(PAYLOAD_SCOPE_ID)

@JvmName("payloadScopeOf")
fun getPayloadScope(): Scope = payloadScope

@JvmName("payloadScopeOrNullOf")
fun getPayloadScopeOrNull(): Scope? = payloadScopeOrNull

