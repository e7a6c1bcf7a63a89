/*
 * Shows the second-factor step where a connected hardware security key types a code, and passes
 * that code to a view model for checking. VerifySecurityKey2FAScreen gets the view model from the
 * payload Koin scope and sends a LoadData intent with the guid and payload JSON once. It reads the
 * key's connection state from a detection service and collects navigation events only while the
 * lifecycle is at least STARTED. VerifySecurityKey2FA keeps the typed code itself, shows the input
 * only while a key is connected, and submits on Enter or on a trailing line break. On success the
 * payload goes to the caller and, in SSO mode, is also stored on the previous back stack entry.
 */
package com.blockchain.flowlogin.securitykey2fa

import android.view.KeyEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.FillerSpacer
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.flowlogin.domain.SecurityKeyDetectionService
import com.blockchain.flowlogin.securitykey2fa.viewmodel.VerifySecurityKey2FAError
import com.blockchain.flowlogin.securitykey2fa.viewmodel.VerifySecurityKey2FAIntent
import com.blockchain.flowlogin.securitykey2fa.viewmodel.VerifySecurityKey2FANavigationEvent
import com.blockchain.flowlogin.securitykey2fa.viewmodel.VerifySecurityKey2FAViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
internal fun VerifySecurityKey2FAScreen(
    isSSOEnabled: Boolean,
    guid: String,
    payloadJson: String,
    on2faCodeVerified: (payload: String) -> Unit,
    onBackClicked: () -> Unit,
) {
    // Without an owner there is no ViewModelStore to hold the view model, so composition stops
    // with an error instead of going on.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // The view model is stored in the owner's store, so the same instance comes back on
    // recomposition. Its dependencies are resolved from payloadScope.
    val viewModel: VerifySecurityKey2FAViewModel = resolveViewModel(
        VerifySecurityKey2FAViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        null,
    )

    // Only SSO mode reads the nav controller. Otherwise it is null, and the safe calls at the
    // savedStateHandle write below skip that write.
    val navController = if (isSSOEnabled) localNavControllerProvider.current else null

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on the flow and the owner keeps the wrapped flow from being rebuilt on each
    // recomposition. flowWithLifecycle pauses collection while the lifecycle is below STARTED.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on viewModel, so the collector restarts only if a different instance is resolved.
    // collectLatest cancels a handler that is still running when a newer event arrives.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                is VerifySecurityKey2FANavigationEvent.SecurityKeyVerified -> {
                    if (isSSOEnabled) {
                        // Hands the payload to the previous screen under the key "PAYLOAD_2FA". If
                        // there is no previous entry, nothing is written, but on2faCodeVerified
                        // below still runs.
                        navController?.previousBackStackEntry?.savedStateHandle?.set("PAYLOAD_2FA", event.payload)
                    }
                    // Runs in both modes. In SSO mode it runs after the saved-state write.
                    on2faCodeVerified(event.payload)
                }
            }
        }
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // The Unit key sends LoadData once per entry into composition. Later changes to guid or
    // payloadJson do not send it again.
    LaunchedEffect(Unit) {
        viewModel.onIntent(VerifySecurityKey2FAIntent.LoadData(guid, payloadJson))
    }

    // The service is fetched once per payloadScope instance, not on every recomposition.
    val securityKeyDetectionService: SecurityKeyDetectionService = remember(payloadScope) {
        payloadScope.get<SecurityKeyDetectionService>()
    }
    // This one value drives the input's visibility, the icon tag and the title in
    // VerifySecurityKey2FA.
    val isSecurityKeyConnected = securityKeyDetectionService.isSecurityKeyConnected.collectAsStateLifecycleAware()

    // Only the error is taken from the view state. The code being typed lives in the child
    // composable and reaches the view model only through onSubmitCode.
    VerifySecurityKey2FA(
        isSSOEnabled = isSSOEnabled,
        isSecurityKeyConnected = isSecurityKeyConnected.value,
        error = state.error,
        onSubmitCode = { code ->
            viewModel.onIntent(VerifySecurityKey2FAIntent.SubmitSecurityKeyCode(code))
        },
        onBackClicked = onBackClicked,
    )
}

@Composable
internal fun VerifySecurityKey2FA(
    isSSOEnabled: Boolean,
    isSecurityKeyConnected: Boolean,
    error: VerifySecurityKey2FAError?,
    onSubmitCode: (String) -> Unit,
    onBackClicked: () -> Unit,
) {
    val context = LocalContext.current

    val focusRequester = remember { FocusRequester() }
    // Held with remember, so the typed code exists only for as long as this composition does.
    var securityKeyCode by remember { mutableStateOf("") }

    // Clears the field when the error becomes VerifyError, so the next key press starts from empty
    // text. Because the effect is keyed on error, a repeat of the same error value does not run it
    // again.
    LaunchedEffect(error) {
        if (error == VerifySecurityKey2FAError.VerifyError) {
            securityKeyCode = ""
        }
    }

    // Focusing the field once the key connects sends the key's keystrokes into the input without a
    // tap.
    LaunchedEffect(isSecurityKeyConnected) {
        if (isSecurityKeyConnected) {
            focusRequester.requestFocus()
        }
    }

    Column(
        modifier = Modifier
            .background(if (isSSOEnabled) appColors.backgroundSecondary else appColors.background)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .imePadding(),
    ) {
        NavigationBar(
            title = "",
            onBackButtonClick = onBackClicked,
            mutedBackground = false,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.standardSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LargeSpacer()
            // The tag shows a success-tinted check while a key is connected and a body-tinted
            // pending icon otherwise.
            val stackedIcon = StackedIcon.SmallTag(
                main = ImageResource.Local(
                    com.blockchain.componentlib.R.drawable.security_key_icon,
                ).withTint(appColors.primaryMuted),
                tag = if (isSecurityKeyConnected) Icons.Check.withTint(appColors.success) else Icons.Pending.withTint(
                    appColors.body,
                ),
            )
            CustomStackedIcon(
                icon = stackedIcon,
                size = AppTheme.dimensions.hugeSpacing,
                backgroundColor = appColors.backgroundSecondary,
            )
            StandardSpacer()
            SimpleText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    if (isSecurityKeyConnected) {
                        R.string.security_key_verification_title_connected
                    } else {
                        R.string.security_key_verification_title_disconnected
                    },
                ),
                style = ComposeTypographies.Title1,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center,
            )
            SmallSpacer()
            SimpleText(
                text = stringResource(R.string.code_verification_subtitle),
                style = ComposeTypographies.Body2,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center,
            )
            LargeSpacer()

            Column {
                // The input is composed only while a key is connected, so it is the target of the
                // focus request above only in that state.
                AnimatedVisibility(visible = isSecurityKeyConnected) {
                    // The two branches differ only in the input component. Key handling and value
                    // handling are the same in both, so any change must be made to both.
                    if (isSSOEnabled) {
                        PrimaryOutlinedTextInput(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .onPreviewKeyEvent {
                                    // Only ACTION_DOWN counts, so one Enter press submits once
                                    // rather than on both down and up. Returning true consumes the
                                    // event, so the field never receives that Enter.
                                    if (
                                        it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                                        (it.key == Key.Enter || it.key == Key.NumPadEnter)
                                    ) {
                                        onSubmitCode(securityKeyCode)
                                        true
                                    } else {
                                        false
                                    }
                                },
                            shape = AppTheme.shapes.large,
                            value = securityKeyCode,
                            // a trailing line break sent by the key submits the code typed so far
                            onValueChange = { code ->
                                if (code.lastOrNull() == '\n' || code.lastOrNull() == '\r') {
                                    // Submits the previous value, not the new text, so the line
                                    // break is never stored or sent. For example, if the field
                                    // holds "abc" and the key sends "abc\n", onSubmitCode gets
                                    // "abc" and the field stays "abc".
                                    onSubmitCode(securityKeyCode)
                                } else {
                                    securityKeyCode = code
                                }
                            },
                            visualTransformation = PasswordVisualTransformation(),
                            maxLines = 1,
                            tag = "SECURITY_KEY",
                        )
                    } else {
                        // Same key and line-break handling as the SSO branch, using the secondary
                        // input style.
                        SecondaryOutlinedTextInput(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .onPreviewKeyEvent {
                                    if (
                                        it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                                        (it.key == Key.Enter || it.key == Key.NumPadEnter)
                                    ) {
                                        onSubmitCode(securityKeyCode)
                                        true
                                    } else {
                                        false
                                    }
                                },
                            shape = AppTheme.shapes.large,
                            value = securityKeyCode,
                            onValueChange = { code ->
                                if (code.lastOrNull() == '\n' || code.lastOrNull() == '\r') {
                                    // As in the SSO branch, the stored value without the line
                                    // break is submitted, and the field keeps it.
                                    onSubmitCode(securityKeyCode)
                                } else {
                                    securityKeyCode = code
                                }
                            },
                            visualTransformation = PasswordVisualTransformation(),
                            maxLines = 1,
                            tag = "SECURITY_KEY",
                        )
                    }
                }
            }
            SmallSpacer()

            // The error line appears only while the view state carries an error.
            error?.let {
                SimpleText(
                    text = it.getErrorMessage(),
                    style = ComposeTypographies.Body2,
                    color = ComposeColors.Error,
                    gravity = ComposeGravities.Center,
                )
            }
        }
        // Takes up the remaining space so the help button sits below the content.
        FillerSpacer()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Opens a support request page through the context helper, whether or not a key is
            // connected.
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.code_verification_help),
                onClick = {
                    context.openUrl("https://support.example/requests/new")
                },
            )
            SmallSpacer()
        }
    }
}

@Composable
private fun VerifySecurityKey2FAError.getErrorMessage(): String {
    // Used as an expression, so every error value must have a branch here. Adding a new error case
    // needs a matching message.
    return when (this) {
        VerifySecurityKey2FAError.VerifyError,
        -> stringResource(R.string.profile_verification_code_error)
    }
}

/**
 * Preview with a connected key, which shows the input field and the check tag.
 */
@PreviewLightDark
@Composable
private fun PreviewCodeScreenConnected() {
    AppTheme {
        VerifySecurityKey2FA(
            isSSOEnabled = false,
            isSecurityKeyConnected = true,
            error = null,
            onSubmitCode = {},
            onBackClicked = {},
        )
    }
}

/**
 * Preview with no key, which hides the input and shows the pending tag and the disconnected title.
 */
@PreviewLightDark
@Composable
private fun PreviewCodeScreenDisconnected() {
    AppTheme {
        VerifySecurityKey2FA(
            isSSOEnabled = false,
            isSecurityKeyConnected = false,
            error = null,
            onSubmitCode = {},
            onBackClicked = {},
        )
    }
}
