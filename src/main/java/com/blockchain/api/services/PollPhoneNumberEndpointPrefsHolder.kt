/*
 * Resolves EndpointInstrumentationPrefs from Koin the first time value is read, then caches it,
 * using Koin's default lazy mode.
 */
package com.blockchain.api.services

import com.blockchain.preferences.EndpointInstrumentationPrefs
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class PollPhoneNumberEndpointPrefsHolder : KoinComponent {
    val value: EndpointInstrumentationPrefs by lazy(
        KoinPlatformTools.defaultLazyMode(),
        PollPhoneNumberEndpointPrefsLookup(this, null, null)
    )
}
