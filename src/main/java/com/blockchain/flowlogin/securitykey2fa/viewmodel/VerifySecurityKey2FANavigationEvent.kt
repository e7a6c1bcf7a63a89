package com.blockchain.flowlogin.securitykey2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface VerifySecurityKey2FANavigationEvent : NavigationEvent {
    /** The key's code was right: [payload] is the wallet's `{guid, payload}`. */
    data class SecurityKeyVerified(val payload: String) : VerifySecurityKey2FANavigationEvent
}
