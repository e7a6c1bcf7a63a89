/*
 * Holds Koin-injected EndpointInstrumentationPrefs privately and hands them out through getValue,
 * which triggers the lazy resolution on first call.
 */
package com.blockchain.api.services

import com.blockchain.preferences.EndpointInstrumentationPrefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SubmitChallengeDataEndpointPrefsHolder : KoinComponent {
    private val prefs: EndpointInstrumentationPrefs by inject()

    fun getValue(): EndpointInstrumentationPrefs = prefs
}
