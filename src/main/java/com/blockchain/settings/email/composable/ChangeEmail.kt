package com.blockchain.settings.email.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.settings.common.SettingsSheet
import com.blockchain.settings.dashboard.composable.showInfoPill
import com.blockchain.settings.email.ChangeEmailIntent
import com.blockchain.settings.email.ChangeEmailNavigation
import com.blockchain.settings.email.ChangeEmailViewModel
import com.blockchain.settings.navigation.toEmailConfirmationSent
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/** Shows the wallet's email and whether it is verified, and changes it. */
@Composable
fun ChangeEmail(onBackClicked: () -> Unit) {
    val viewModel: ChangeEmailViewModel = koinViewModel(scope = payloadScope)
    val navController = localNavControllerProvider.current
    val pill = localChromePillProvider.current
    val scope = rememberCoroutineScope()
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            ChangeEmailNavigation.ConfirmationSent -> navController.toEmailConfirmationSent()
            ChangeEmailNavigation.Error -> scope.launch {
                pill.showInfoPill(TextValue.IntResValue(R.string.settings_error_generic))
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_email), onBackButtonClick = onBackClicked)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            Text(text = state.currentEmail, style = AppTheme.typography.body2, color = AppTheme.colors.title)
            Text(
                text = stringResource(
                    if (state.isEmailVerified) R.string.settings_email_verified else R.string.settings_email_unverified
                ),
                style = AppTheme.typography.caption1,
                color = AppTheme.colors.body
            )
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = state.input,
                onValueChange = { viewModel.onIntent(ChangeEmailIntent.EmailChanged(it)) },
                placeholder = stringResource(R.string.settings_email_new),
                state = if (state.showInvalid) {
                    TextInputState.Error(stringResource(R.string.settings_email_invalid))
                } else {
                    TextInputState.Default()
                }
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_save),
                state = state.saveButtonState,
                onClick = { viewModel.onIntent(ChangeEmailIntent.Save) }
            )
        }
    }
}

/** Tells the user a mail went to the new address to verify it. */
@Composable
fun EmailConfirmationSent(onDone: () -> Unit) {
    SettingsSheet(
        title = stringResource(R.string.settings_email_sent_title),
        description = stringResource(R.string.settings_email_sent_description),
        primaryText = stringResource(R.string.settings_ok),
        onPrimary = onDone
    )
}
