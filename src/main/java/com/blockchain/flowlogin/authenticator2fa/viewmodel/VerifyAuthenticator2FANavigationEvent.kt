package com.blockchain.flowlogin.authenticator2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface VerifyAuthenticator2FANavigationEvent : NavigationEvent {
    /** The right code: [payload] is the wallet's `{guid, payload}`. */
    data class CodeVerified(val payload: String) : VerifyAuthenticator2FANavigationEvent
}
