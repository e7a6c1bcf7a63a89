package com.blockchain.home.presentation.onboarding.defi.twofactor.securitykey

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.blockchain.home.presentation.onboarding.defi.twofactor.authenticator.Defi2FACode
import com.blockchain.stringResources.R

/**
 * The one-time password a hardware security key types (44 characters); the wallet service checks
 * it when the wallet is unlocked.
 */
@Composable
fun Defi2FASecurityKey(
    onCodeIdentified: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    Defi2FACode(
        title = R.string.defi_2fa_security_key_title,
        keyboardType = KeyboardType.Text,
        isComplete = { it.length == SECURITY_KEY_OTP_LENGTH },
        onCodeIdentified = onCodeIdentified,
        onBackClicked = onBackClicked
    )
}

private const val SECURITY_KEY_OTP_LENGTH = 44
