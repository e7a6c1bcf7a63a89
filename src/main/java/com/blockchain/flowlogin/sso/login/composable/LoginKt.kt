/*
 * Builds the password step of a single sign-on login with Jetpack Compose. Login gets a
 * LoginViewModel from the Koin payload scope, with the wallet info as its parameter, and passes
 * the view state into LoginScreen. It also turns the view model's navigation events into
 * navigation calls or error pills. LoginScreen keeps the typed password in local state and sends
 * each change as a PasswordChanged intent. It sends LoginClicked when the keyboard Done action or
 * the login button is used. A 2FA payload reported on this screen's back stack entry under
 * "PAYLOAD_2FA" goes back to the view model as an OnTwoFaPayloadReceived intent.
 */
package com.blockchain.flowlogin.sso.login.composable

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Visible
import com.blockchain.componentlib.icons.VisibleOff
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.flowlogin.sso.AuthInfo
import com.blockchain.flowlogin.sso.login.AuthStatus
import com.blockchain.flowlogin.sso.login.LoginIntent
import com.blockchain.flowlogin.sso.login.LoginNavigation
import com.blockchain.flowlogin.sso.login.LoginViewModel
import com.blockchain.flowlogin.sso.login.LoginViewState
import com.blockchain.flowlogin.sso.navigation.to2FAScreen
import com.blockchain.flowlogin.sso.navigation.toSecondPasswordSheet
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Opened through a browsable ACTION_VIEW intent when the forgot password text is tapped, so it
 * leaves the app for an external handler.
 */
private const val FORGOT_PASSWORD_URL = "https://login.wallet.example/en/#/recover"

/**
 * Connects the view model to navigation and the pill host. goToPinScreen defaults to an empty
 * lambda, so a GoToPinEntry event does nothing unless a caller supplies it.
 */
@Composable
fun Login(
    walletInfo: AuthInfo.LoginAuthInfo,
    onBackPressed: () -> Unit,
    goToPinScreen: () -> Unit = {},
) {
    // The wallet info reaches the view model only through parametersOf. Resolving in payloadScope
    // ties the view model's dependencies to that Koin scope instead of the root one.
    val vm: LoginViewModel = koinViewModel(scope = payloadScope, parameters = { parametersOf(walletInfo) })
    val pill = localChromePillProvider.current
    val coroutineScope = rememberCoroutineScope()
    val navController = localNavControllerProvider.current
    // Keyed only on navController, so it holds the entry that was current at first composition.
    // When the 2FA screen or the second password sheet is pushed on top, the payload collection
    // below still reads this screen's entry, not the new top one.
    val backStackEntry = remember(navController) {
        navController.currentBackStackEntry
    }
    MviScreen(
        viewModel = vm,
        onEventReceived = { navigationEvent ->
            when (navigationEvent) {
                is LoginNavigation.GoToPinEntry -> goToPinScreen()
                is LoginNavigation.ShowSecondPasswordSheet -> {
                    // Only navigates. Any result from the sheet has to come back through other
                    // means, since nothing here reads it.
                    navController.toSecondPasswordSheet()
                }
                is LoginNavigation.Show2FAScreen -> {
                    // The 2FA screen takes the method as an argument, so the Off case is caught
                    // before navigating and every other method is passed through unchanged.
                    when (navigationEvent.authMethod) {
                        // 2FA turned off cannot be handled by the 2FA screen
                        TwoFAMethod.Off -> {
                            // The log line is for diagnosis only. The user sees just the generic
                            // error pill below.
                            Timber.e("LoginAuth 2FA navigation: Unsupported 2FA method")
                            // Launched in the scope from rememberCoroutineScope, so the pill job
                            // is cancelled if Login leaves composition before it finishes.
                            coroutineScope.launch {
                                pill.show(
                                    PillAlert(
                                        text = TextValue.IntResValue(R.string.common_error),
                                        type = PillAlertType.Error,
                                    ),
                                )
                            }
                        }
                        else -> {
                            // The argument order is guid, payload, then method, as carried by the
                            // Show2FAScreen event.
                            navController.to2FAScreen(
                                navigationEvent.guid,
                                navigationEvent.payload,
                                navigationEvent.authMethod,
                            )
                        }
                    }
                }
                is LoginNavigation.Show2FAMethodNotSupported -> {
                    // Unlike the Off case above, this event comes already marked as unsupported by
                    // the view model, and it gets its own message.
                    coroutineScope.launch {
                        pill.show(
                            PillAlert(
                                text = TextValue.IntResValue(R.string.unsupported_auth_method),
                                type = PillAlertType.Error,
                            ),
                        )
                    }
                }
            }
        },
    ) { state ->
        LoginScreen(
            walletInfo.accountWallet.email,
            state = state,
            onPasswordChanged = {
                vm.onIntent(LoginIntent.PasswordChanged(it))
            },
            onContinueClicked = {
                vm.onIntent(LoginIntent.LoginClicked)
            },
            onBackClicked = {
                onBackPressed()
            },
        )
        // The filter drops empty strings, so a cleared or default value never sends an intent. If
        // backStackEntry is null, no collection is set up and a 2FA result would not reach the
        // view model.
        backStackEntry?.CollectStateUpdates(
            "PAYLOAD_2FA",
            { it: String -> it.isNotEmpty() },
        ) { payload: String ->
            vm.onIntent(LoginIntent.OnTwoFaPayloadReceived(payload))
        }
    }
}

/**
 * Draws the form from the state and callbacks passed in. The only state it owns is the typed
 * password and the visibility toggle, and it never validates the password itself.
 */
@Composable
fun LoginScreen(
    email: String,
    state: LoginViewState,
    onPasswordChanged: (String) -> Unit,
    onContinueClicked: () -> Unit,
    onBackClicked: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered without a key, so the text survives recomposition but is lost if LoginScreen
    // leaves composition. The view model still has each value from onPasswordChanged.
    val password = remember { mutableStateOf("") }
    // imePadding shrinks the layout above the soft keyboard, so the login button at the bottom
    // stays visible while typing.
    val modifier = Modifier
        .fillMaxSize()
        .background(color = appColors.backgroundSecondary)
        .imePadding()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is empty and back is handled only by onBackClicked, which Login forwards to
        // onBackPressed.
        NavigationBar(
            ModeBackgroundColor.Current,
            false,
            title = "",
            onBackButtonClick = onBackClicked,
        )

        // weight(1f) gives this column all the height left after the bar and the button. It
        // scrolls inside that space, which keeps the button pinned to the bottom on short screens.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    top = dimensionResource(id = com.blockchain.componentlib.R.dimen.tiny_spacing),
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SimpleText(
                text = stringResource(id = R.string.sso_login_title),
                style = ComposeTypographies.Subheading3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start,
                modifier = Modifier.fillMaxWidth(),
            )
            StandardSpacer()
            // Created once and attached to the password field below.
            val focusRequester = remember { FocusRequester() }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // readOnly together with an empty onValueChange means the email shown is always
                // the one passed in and cannot be edited.
                PrimaryOutlinedTextInput(
                    modifier = Modifier
                        .fillMaxWidth(),
                    label = stringResource(id = R.string.common_email),
                    value = email,
                    onValueChange = {
                    },
                    readOnly = true,
                    inputState = TextInputState.Disabled(null),
                    singleLine = true,
                )
            }
            StandardSpacer()
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    SimpleText(
                        text = stringResource(id = R.string.common_password),
                        style = ComposeTypographies.Paragraph3,
                        color = ComposeColors.Title,
                        gravity = ComposeGravities.Center,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // Read here because startActivity in the click handler needs a Context, and
                    // composition locals can only be read during composition.
                    val context = LocalContext.current
                    SimpleText(
                        text = stringResource(id = R.string.sso_forgot_pwd),
                        style = ComposeTypographies.Paragraph3,
                        color = ComposeColors.Primary,
                        gravity = ComposeGravities.End,
                        modifier = Modifier
                            .padding(
                                vertical = AppTheme.dimensions.tinySpacing,
                            )
                            .clickableNoEffect(
                                testTag = "FORGOT_PASSWORD",
                                onClick = {
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(FORGOT_PASSWORD_URL),
                                    )
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    context.startActivity(intent)
                                },
                            ),
                    )
                }
                TinySpacer()
                // A single flag drives both the trailing icon and the visual transformation, so
                // the two always change together when the icon is tapped.
                var passwordVisible by remember { mutableStateOf(false) }
                // The icon shows the action a tap would take. While the password is hidden
                // (false), Visible is shown; after a tap the flag is true, the text appears
                // plainly and VisibleOff is shown.
                val passwordTrailing = if (passwordVisible) Icons.Filled.VisibleOff else Icons.Filled.Visible
                val passwordHintText = stringResource(id = R.string.password_input_hint)
                PrimaryOutlinedTextInput(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    value = password.value,
                    onValueChange = {
                        password.value = it
                        onPasswordChanged(it)
                    },
                    inputState = when (state.authStatus) {
                        // Each failed status becomes an error state with a message under the
                        // field. Any status not listed, including success or in-progress states,
                        // gives the default input state.
                        AuthStatus.InvalidPassword -> TextInputState.Error(stringResource(id = R.string.invalid_password))
                        AuthStatus.AuthFailed -> TextInputState.Error(stringResource(id = R.string.common_error))
                        AuthStatus.AccountLocked -> {
                            TextInputState.Error(
                                stringResource(id = R.string.account_locked_message),
                            )
                        }

                        // Pairing failures and initial errors share the generic error text with
                        // AuthFailed, so the user cannot tell these three causes apart.
                        AuthStatus.PairingFailed -> TextInputState.Error(stringResource(id = R.string.common_error))
                        AuthStatus.InitialError -> TextInputState.Error(stringResource(id = R.string.common_error))
                        else -> TextInputState.Default()
                    },
                    placeHolderText = passwordHintText,
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                            onContinueClicked()
                        },
                    ),
                    singleLine = true,
                    textInputTestTag = "PASSWORD",
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    shape = AppTheme.shapes.large,
                    unfocusedTrailing = TextInputTrailing.Image(passwordTrailing.withTint(appColors.muted)),
                    focusedTrailing = TextInputTrailing.Image(passwordTrailing.withTint(appColors.muted)),
                    onTrailingIconClicked = {
                        passwordVisible = !passwordVisible
                    },
                )
            }
            // Together with StandardSpacer, this leaves extra room at the end of the scrolling
            // content so the field is not pressed against the button.
            Spacer(modifier = Modifier.height(AppTheme.dimensions.standardSpacing))
            StandardSpacer()
        }
        // Placed outside the weighted scroll column, so it stays fixed at the bottom. Its enabled
        // or loading look comes only from state.loginButtonState. Focus is cleared before
        // onContinueClicked, which takes focus off the password field. The Done path hides the
        // keyboard through the controller instead.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.smallSpacing,
                ),
            text = stringResource(id = R.string.log_in),
            state = state.loginButtonState,
            testTag = "LOGIN",
            onClick = {
                focusManager.clearFocus()
                onContinueClicked()
            },
        )
    }
}
