/*
 * Exposes the Koin-provided EndpointInstrumentationPrefs as a property that inject resolves lazily
 * on first read.
 */
package com.blockchain.api.services

import com.blockchain.preferences.EndpointInstrumentationPrefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SendSmsEndpointPrefsProvider : KoinComponent {
    val value: EndpointInstrumentationPrefs by inject()
}
