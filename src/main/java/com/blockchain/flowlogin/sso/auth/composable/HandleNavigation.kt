/*
 * Maps auth navigation events to callbacks; the pin-screen event invokes goToPinScreen.
 */
package com.blockchain.flowlogin.sso.auth.composable

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.flowlogin.sso.auth.AuthNavigation

private suspend fun handleNavigation(
    event: NavigationEvent,
    goToPinScreen: () -> Unit
) {
    // The cast throws if the event is not an AuthNavigation.
    when (event as AuthNavigation) {
        is AuthNavigation.NavigateToPinScreen -> {
            goToPinScreen()
        }
    }
}
