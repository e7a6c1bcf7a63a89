/*
 * Resolves EnvironmentConfig from Koin the first time value is read, then caches it, using Koin's
 * default lazy mode.
 */
package com.blockchain.api.services

import com.blockchain.enviroment.EnvironmentConfig
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class PollPhoneNumberEnvironmentConfigHolder : KoinComponent {
    val value: EnvironmentConfig by lazy(
        KoinPlatformTools.defaultLazyMode(),
        PollPhoneNumberEnvironmentConfigLookup(this, null, null)
    )
}
