/*
 * Looks up an EnvironmentConfig instance from Koin and serves as the initializer function for a
 * lazy property.
 */
package com.blockchain.api.services

import com.blockchain.enviroment.EnvironmentConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PollPhoneNumberEnvironmentConfigLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> EnvironmentConfig {
    /**
     * A component that has its own scope resolves from that scope, and any other resolves from the
     * root scope. Qualifier and parameters pass through unchanged.
     */
    override fun invoke(): EnvironmentConfig =
        when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }.get(qualifier, parameters)
}
