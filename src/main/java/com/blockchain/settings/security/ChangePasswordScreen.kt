package com.blockchain.settings.security

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.passwords.PasswordInstructions
import com.blockchain.recovery.resetpassword.ResetPasswordIntent
import com.blockchain.recovery.resetpassword.ResetPasswordNavigation
import com.blockchain.recovery.resetpassword.ResetPasswordViewModel
import com.blockchain.settings.dashboard.composable.showInfoPill
import com.blockchain.settings.navigation.toChangePasswordBackupPhraseWarning
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The wallet's new password, typed twice and meeting the password rules; the warning about the
 * recovery phrase opens over it first. [onDestinationChanged] leaves the screen, as a change done does.
 */
@Composable
fun ChangePasswordScreen(onDestinationChanged: () -> Unit) {
    val viewModel: ResetPasswordViewModel = koinViewModel(scope = payloadScope)
    val navController = localNavControllerProvider.current
    val pill = localChromePillProvider.current
    val scope = rememberCoroutineScope()
    var warned by rememberSaveable { mutableStateOf(false) }
    var confirmation by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(Unit) {
        if (!warned) {
            warned = true
            navController.toChangePasswordBackupPhraseWarning()
        }
    }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        val text = when (event) {
            ResetPasswordNavigation.Success -> R.string.settings_password_changed
            ResetPasswordNavigation.Error -> R.string.settings_error_generic
        }
        scope.launch { pill.showInfoPill(TextValue.IntResValue(text)) }
        if (event == ResetPasswordNavigation.Success) onDestinationChanged()
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    val mismatched = confirmation.isNotEmpty() && confirmation != state.password
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_change_password), onBackButtonClick = onDestinationChanged)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            Text(
                text = stringResource(R.string.settings_change_password_description),
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body
            )
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = state.password,
                onValueChange = { viewModel.onIntent(ResetPasswordIntent.Submit(it)) },
                placeholder = stringResource(R.string.common_password),
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true
            )
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = confirmation,
                onValueChange = { confirmation = it },
                placeholder = stringResource(R.string.common_reenter_password),
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                state = if (mismatched) {
                    TextInputState.Error(stringResource(R.string.passwords_do_not_match))
                } else {
                    TextInputState.Default()
                }
            )
            PasswordInstructions(state.passwordValidationResults.toImmutableList())
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_change_password),
                state = when {
                    state.isLoading -> ButtonState.Loading
                    state.password.isEmpty() || state.passwordValidationResults.isNotEmpty() ||
                        confirmation != state.password -> ButtonState.Disabled
                    else -> ButtonState.Enabled
                },
                onClick = { viewModel.onIntent(ResetPasswordIntent.Confirm) }
            )
        }
    }
}
