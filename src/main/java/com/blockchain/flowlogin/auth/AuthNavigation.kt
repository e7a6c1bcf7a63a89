/*
 * Navigation events the login view model can emit, currently only the move to the PIN screen.
 */
package com.blockchain.flowlogin.auth

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed class AuthNavigation : NavigationEvent {
    data object NavigateToPinScreen : AuthNavigation()
}
