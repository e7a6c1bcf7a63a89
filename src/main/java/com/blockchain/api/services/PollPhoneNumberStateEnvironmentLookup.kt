/*
 * Resolves EnvironmentConfig from Koin each time it is invoked, with no caching between calls.
 */
package com.blockchain.api.services

import com.blockchain.enviroment.EnvironmentConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PollPhoneNumberStateEnvironmentLookup(private val component: KoinComponent,
                                            private val qualifier: Qualifier?,
                                            private val parameters: ParametersDefinition?) : () -> Any {
    override fun invoke(): Any {
        // A KoinScopeComponent looks the config up in its own scope; any other component falls
        // back to the root scope. The stored qualifier and parameters are passed through
        // unchanged.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get<EnvironmentConfig>(EnvironmentConfig::class, qualifier, parameters)
    }
}
