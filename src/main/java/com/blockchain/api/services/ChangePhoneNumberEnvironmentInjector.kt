/*
 * Holds an EnvironmentConfig that Koin resolves lazily the first time value is read.
 */
package com.blockchain.api.services

import com.blockchain.enviroment.EnvironmentConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChangePhoneNumberEnvironmentInjector : KoinComponent {
    val value by inject<EnvironmentConfig>()
}
