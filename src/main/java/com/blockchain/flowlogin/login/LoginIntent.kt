/*
 * Defines the events a login model consumes to change LoginModelState, covering mobile setup,
 * password edits, login clicks, two-factor payloads and errors.
 */
package com.blockchain.flowlogin.login

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed class LoginIntent : Intent<LoginModelState> {

    data class UpdateMobileSetup(val isMobileSetup: Boolean, val deviceType: Int) : LoginIntent()

    data class PasswordChanged(val value: String) : LoginIntent()

    data object LoginClicked : LoginIntent()

    data class OnTwoFaPayloadReceived(val payloadJson: String) : LoginIntent()

    data class ShowError(val throwable: Throwable) : LoginIntent()
}
