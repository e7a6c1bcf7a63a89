/*
 * Lists where login can navigate: PIN entry, a second-password sheet, or a two-factor screen that
 * carries a guid, a payload and a TwoFAMethod.
 */
package com.blockchain.flowlogin.login

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.flowlogin.domain.models.TwoFAMethod

sealed interface LoginNavigation : NavigationEvent {
    data object GoToPinEntry : LoginNavigation
    data object ShowSecondPasswordSheet : LoginNavigation
    data class Show2FAScreen(
        val guid: String,
        val payload: String,
        val authMethod: TwoFAMethod
    ) : LoginNavigation
}
