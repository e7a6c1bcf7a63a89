/*
 * Holds the Koin-injected EnvironmentConfig privately; getValue returns it, resolving the lazy
 * inject delegate on first call.
 */
package com.blockchain.api.services

import com.blockchain.enviroment.EnvironmentConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SubmitChallengeDataEnvironmentHolder : KoinComponent {
    private val environment: EnvironmentConfig by inject()

    fun getValue(): EnvironmentConfig = environment
}
