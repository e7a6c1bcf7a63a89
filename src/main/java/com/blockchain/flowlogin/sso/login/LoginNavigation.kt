/*
 * Navigation events the login flow can emit: a two-factor screen that needs guid, payload and
 * method, PIN entry, a second-password sheet, or an unsupported-method notice.
 */
package com.blockchain.flowlogin.sso.login

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.flowlogin.domain.models.TwoFAMethod

sealed interface LoginNavigation : NavigationEvent {

    data class Show2FAScreen(
        val guid: String,
        val payload: String,
        val authMethod: TwoFAMethod
    ) : LoginNavigation

    data object GoToPinEntry : LoginNavigation

    data object ShowSecondPasswordSheet : LoginNavigation

    data object Show2FAMethodNotSupported : LoginNavigation
}
