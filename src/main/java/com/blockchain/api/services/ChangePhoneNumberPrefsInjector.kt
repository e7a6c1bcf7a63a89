/*
 * Holds EndpointInstrumentationPrefs that Koin resolves lazily the first time value is read.
 */
package com.blockchain.api.services

import com.blockchain.preferences.EndpointInstrumentationPrefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChangePhoneNumberPrefsInjector : KoinComponent {
    val value: EndpointInstrumentationPrefs by inject()
}
