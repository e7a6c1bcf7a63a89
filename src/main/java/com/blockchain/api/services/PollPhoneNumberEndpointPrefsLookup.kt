/*
 * Looks up an EndpointInstrumentationPrefs instance from Koin and serves as the initializer
 * function for a lazy property.
 */
package com.blockchain.api.services

import com.blockchain.preferences.EndpointInstrumentationPrefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PollPhoneNumberEndpointPrefsLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> EndpointInstrumentationPrefs {
    /**
     * A scoped component resolves from its own scope, and any other component resolves from the
     * root scope. The qualifier and parameters are passed through unchanged, and the holder passes
     * null for both.
     */
    override fun invoke(): EndpointInstrumentationPrefs =
        when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }.get(qualifier, parameters)
}
