/*
 * Inputs the login screen sends to a model holding LoginModelState: password edits, a received
 * two-factor payload, mobile setup details, errors and the login click.
 */
package com.blockchain.flowlogin.sso.login

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class LoginIntent : Intent<LoginModelState> {

    data class PasswordChanged(val value: String) : LoginIntent()

    /**
     * The payload arrives as raw JSON text, not a parsed object.
     */
    data class OnTwoFaPayloadReceived(val payloadJson: String) : LoginIntent()

    data class UpdateMobileSetup(val isMobileSetup: Boolean, val deviceType: Int) : LoginIntent()

    data class ShowError(val throwable: Throwable) : LoginIntent()

    data object LoginClicked : LoginIntent()
}
