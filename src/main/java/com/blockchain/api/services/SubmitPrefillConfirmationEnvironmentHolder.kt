/*
 * Keeps the EnvironmentConfig from Koin behind a private lazy delegate, exposed through getValue.
 */
package com.blockchain.api.services

import com.blockchain.enviroment.EnvironmentConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SubmitPrefillConfirmationEnvironmentHolder : KoinComponent {
    private val environment: EnvironmentConfig by inject()

    fun getValue(): EnvironmentConfig = environment
}
