package com.blockchain.flowlogin.sms2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface VerifySms2FANavigationEvent : NavigationEvent {
    /** The right code: [payload] is the wallet's `{guid, payload}`. */
    data class CodeVerified(val payload: String) : VerifySms2FANavigationEvent
}
