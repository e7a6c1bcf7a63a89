package com.blockchain.home.presentation.onboarding.defi.twofactor.authenticator

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppSurface
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.FillerSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.stringResources.R

/**
 * The code of the DeFi wallet's authenticator app (six digits); the wallet service checks it when
 * the wallet is unlocked.
 */
@Composable
fun Defi2FAAuthenticator(
    onCodeIdentified: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    Defi2FACode(
        title = R.string.defi_2fa_authenticator_title,
        keyboardType = KeyboardType.Number,
        isComplete = { it.length == AUTHENTICATOR_CODE_LENGTH && it.all(Char::isDigit) },
        onCodeIdentified = onCodeIdentified,
        onBackClicked = onBackClicked
    )
}

/**
 * A second factor typed as text: Verify hands it on once [isComplete] holds.
 */
@Composable
fun Defi2FACode(
    @StringRes title: Int,
    keyboardType: KeyboardType,
    isComplete: (String) -> Boolean,
    onCodeIdentified: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    var code by rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .imePadding()
    ) {
        NavigationBar(
            mutedBackground = true,
            title = "",
            onBackButtonClick = onBackClicked
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = AppTheme.dimensions.smallSpacing)) {
            Text(text = stringResource(title), style = AppTheme.typography.title2, color = AppTheme.colors.title)
            SmallSpacer()
            Text(text = stringResource(R.string.defi_2fa_subtitle), style = AppTheme.typography.body2, color = AppTheme.colors.body)
            StandardSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.defi_2fa_code_label),
                value = code,
                onValueChange = { code = it.trim() },
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true
            )
            FillerSpacer()
        }
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.defi_2fa_verify),
            state = if (isComplete(code)) ButtonState.Enabled else ButtonState.Disabled,
            onClick = { onCodeIdentified(code) }
        )
    }
}

private const val AUTHENTICATOR_CODE_LENGTH = 6

@Preview
@Composable
private fun Defi2FAAuthenticatorPreview() {
    AppSurface {
        Defi2FAAuthenticator(onCodeIdentified = {}, onBackClicked = {})
    }
}
