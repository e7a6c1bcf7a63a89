package com.blockchain.settings.twofa.composable

import androidx.compose.runtime.Composable
import com.blockchain.settings.twofa.methods.composable.TwoFAMethods

/** Sets up a second factor: SMS codes, an authenticator app or a security key. */
@Composable
fun EnableTwoFA(onDismiss: () -> Unit) {
    TwoFAMethods(onClose = onDismiss)
}
