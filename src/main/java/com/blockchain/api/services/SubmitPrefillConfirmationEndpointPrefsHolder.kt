/*
 * Keeps EndpointInstrumentationPrefs from Koin behind a private lazy delegate and exposes it only
 * through getValue.
 */
package com.blockchain.api.services

import com.blockchain.preferences.EndpointInstrumentationPrefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SubmitPrefillConfirmationEndpointPrefsHolder : KoinComponent {
    private val prefs: EndpointInstrumentationPrefs by inject()

    fun getValue(): EndpointInstrumentationPrefs = prefs
}
