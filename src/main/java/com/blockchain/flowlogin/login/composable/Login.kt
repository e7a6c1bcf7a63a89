/*
 * Shows a password login screen for a known account wallet and connects it to a `LoginViewModel`
 * resolved from Koin's `payloadScope`, with the auth info passed in as its parameter. Password
 * edits and login taps go to the view model as intents, and its view state is drawn by
 * `LoginScreen`. Navigation events from the view model are collected only while the lifecycle is
 * at least STARTED. They lead to pin entry, the second-password sheet or the 2FA screen. A 2FA
 * payload comes back through the saved back stack entry under the `PAYLOAD_2FA` key and is
 * returned to the view model as another intent, which completes the login loop.
 */
package com.blockchain.flowlogin.login.composable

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.visible
import com.blockchain.componentlib.icons.visibleOff
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.flowlogin.AuthInfo
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.flowlogin.login.AuthStatus
import com.blockchain.flowlogin.login.LoginIntent
import com.blockchain.flowlogin.login.LoginNavigation
import com.blockchain.flowlogin.login.LoginViewModel
import com.blockchain.flowlogin.login.LoginViewState
import com.blockchain.flowlogin.navigation.to2FAScreen
import com.blockchain.flowlogin.navigation.toSecondPasswordSheet
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R as StringR
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

@OptIn(KoinInternalApi::class)
@Composable
fun Login(
    info: AuthInfo.LoginAuthInfo,
    onBack: () -> Unit,
    goToPinScreen: () -> Unit = {},
) {
    // Without an owner this throws an `IllegalStateException` at composition. The owner's view
    // model store is needed to scope the resolved view model.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The two nulls are the key and the qualifier. `parametersOf(info)` sits in a lambda, so the
    // auth info is only used when Koin has to build the view model.
    val loginViewModel: LoginViewModel = resolveViewModel(
        LoginViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
    ) { parametersOf(info) }
    // This pill state is only used to show an error alert when the 2FA method is unsupported.
    val chromePillState = localChromePillProvider.current
    // Work launched on this scope is not a child of the `collectLatest` block below. A newer
    // navigation event therefore cannot cancel an alert that is still being shown.
    val scope = rememberCoroutineScope()
    val navController = localNavControllerProvider.current

    // Keyed on `navController`, so this keeps the entry that was current at first composition,
    // even after later navigation changes the controller's current entry. The 2FA payload is read
    // from this saved entry.
    val backStackEntry = remember(navController) { navController.currentBackStackEntry }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the wrapped flow is not rebuilt on every recomposition. `flowWithLifecycle`
    // stops collecting when the lifecycle drops below STARTED and resumes when it returns, so no
    // navigation runs while the screen is in the background.
    val navigationEventFlowLifecycleAware = remember(loginViewModel.navigationEventFlow, lifecycleOwner) {
        loginViewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED,
        )
    }

    // Keyed on the view model, so the collector restarts only if a different view model instance
    // is resolved.
    LaunchedEffect(loginViewModel) {
        // `collectLatest` cancels the handling of one event if a newer event arrives before it
        // finishes.
        navigationEventFlowLifecycleAware.collectLatest {
            when (it) {
                is LoginNavigation.GoToPinEntry -> {
                    goToPinScreen()
                }
                is LoginNavigation.ShowSecondPasswordSheet -> {
                    navController.toSecondPasswordSheet()
                }
                is LoginNavigation.Show2FAScreen -> {
                    // `Show2FAScreen` with `TwoFAMethod.Off` is treated as unsupported. The code
                    // logs, shows a generic error pill and does not navigate, so the user stays on
                    // this screen.
                    if (it.authMethod == TwoFAMethod.Off) {
                        Timber.e("LoginAuth 2FA navigation: Unsupported 2FA method")
                        scope.launch {
                            chromePillState.show(
                                PillAlert(
                                    text = TextValue.IntResValue(StringR.string.common_error),
                                    icon = Icons.Filled.Error,
                                    type = PillAlertType.Error,
                                )
                            )
                        }
                    } else {
                        // The event's `guid` becomes the route's `recoveryString`, and its
                        // `payload` becomes `payloadString`.
                        navController.to2FAScreen(
                            recoveryString = it.guid,
                            payloadString = it.payload,
                            method = it.authMethod,
                        )
                    }
                }
            }
        }
    }

    // Each new view state recomposes `LoginScreen` with the latest auth status and button state.
    val state by loginViewModel.viewState.collectAsStateLifecycleAware()
    // The email comes straight from the auth info, not from the view state. Each keystroke is sent
    // as `PasswordChanged` and each submit as `LoginClicked`.
    LoginScreen(
        email = info.accountWallet.email,
        state = state,
        onPasswordChanged = {
            loginViewModel.onIntent(LoginIntent.PasswordChanged(it))
        },
        onLoginClicked = {
            loginViewModel.onIntent(LoginIntent.LoginClicked)
        },
        onBack = onBack,
    )

    // If there was no current entry at first composition, nothing listens for `PAYLOAD_2FA`. The
    // predicate drops empty strings, so an empty value never sends `OnTwoFaPayloadReceived`.
    backStackEntry?.apply {
        CollectStateUpdates(
            backStackEntry = this,
            key = "PAYLOAD_2FA",
            predicate = { payloadCaptured: String ->
                payloadCaptured.isNotEmpty()
            },
            onStateCollected = { payloadString ->
                loginViewModel.onIntent(LoginIntent.OnTwoFaPayloadReceived(payloadString))
            }
        )
    }
}

/**
 * This is a stateless view of the login form: everything it needs arrives as parameters and
 * callbacks. Only the typed password and the visibility toggle are held locally.
 * `state.authStatus` picks the password field's error message, and `state.loginButtonState` drives
 * the button. Both the keyboard Done action and the button call `onLoginClicked`.
 */
@Composable
fun LoginScreen(
    email: String,
    state: LoginViewState,
    onPasswordChanged: (String) -> Unit,
    onLoginClicked: () -> Unit,
    onBack: () -> Unit,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The password is kept here as well as being forwarded, so the field shows the typed text at
    // once without a view-state round trip. It is not seeded from state, so it starts empty
    // whenever this composable enters composition.
    var password by remember { mutableStateOf("") }
    var isPasswordVisible by remember { mutableStateOf(false) }

    // `imePadding` pushes the content above the soft keyboard so the bottom login button stays
    // reachable while typing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.backgroundSecondary)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The title is empty, so only the back button is visible. It calls `onBack` directly.
        NavigationBar(
            mutedBackground = false,
            title = "",
            onBackButtonClick = onBack,
        )

        // `weight(1f)` gives this scrolling column all the height left over after the navigation
        // bar and the button. The button therefore stays pinned at the bottom while the form
        // scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    top = dimensionResource(R.dimen.tiny_spacing),
                    end = AppTheme.dimensions.smallSpacing
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SimpleText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = StringR.string.sso_login_title),
                style = ComposeTypographies.Subheading3,
                gravity = ComposeGravities.Start,
                color = ComposeColors.Title
            )

            StandardSpacer()

            val focusRequester = remember { FocusRequester() }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The email field is display only. Its state is `Disabled` and `onValueChange`
                // does nothing, so edits are ignored.
                PrimaryOutlinedTextInput(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(id = StringR.string.common_email),
                    value = email,
                    onValueChange = {},
                    state = TextInputState.Disabled(null),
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
                        text = stringResource(id = StringR.string.common_password),
                        style = ComposeTypographies.Paragraph3,
                        gravity = ComposeGravities.Center,
                        color = ComposeColors.Title
                    )

                    // The weighted spacer pushes the forgot-password link to the far end of the
                    // row, opposite the password label.
                    Spacer(modifier = Modifier.weight(1f))
                    val localContext = LocalContext.current
                    // Tapping the link opens the recovery page with `ACTION_VIEW` and
                    // `CATEGORY_BROWSABLE`, so a browser-capable app handles it outside this
                    // screen. `clickableNoEffect` makes the tap show no ripple.
                    SimpleText(
                        modifier = Modifier
                            .padding(vertical = AppTheme.dimensions.tinySpacing)
                            .clickableNoEffect("FORGOT_PASSWORD") {
                                val i = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://login.wallet-service.example/en/#/recover")
                                )
                                i.addCategory(Intent.CATEGORY_BROWSABLE)
                                localContext.startActivity(i)
                            },
                        text = stringResource(
                            id = StringR.string.sso_forgot_pwd,
                        ),
                        style = ComposeTypographies.Paragraph3,
                        gravity = ComposeGravities.End,
                        color = ComposeColors.Primary,
                    )
                }

                TinySpacer()

                // While the password is shown the icon is `visibleOff`, and otherwise it is
                // `visible`. The tinted image fills both the focused and unfocused trailing slots,
                // and tapping it flips `isPasswordVisible`.
                val image = if (isPasswordVisible) {
                    Icons.Filled.visibleOff
                } else {
                    Icons.Filled.visible
                }
                val inverseImage = image.withTint(appColors.muted)

                // The Done key hides the keyboard and then calls `onLoginClicked`, the same submit
                // path as the button. The field is single line with autocorrect off and the
                // password keyboard type.
                PrimaryOutlinedTextInput(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    shape = AppTheme.shapes.large,
                    value = password,
                    onValueChange = {
                        password = it
                        onPasswordChanged(it)
                    },
                    state = when (state.authStatus) {
                        // `None` and `GetSessionId` show no error, so the field looks normal
                        // before and during the request.
                        AuthStatus.None -> TextInputState.Default()
                        AuthStatus.GetSessionId -> TextInputState.Default()
                        // `AccountLocked` and `InvalidPassword` each get their own message, so the
                        // user can tell a lock apart from a wrong password.
                        AuthStatus.AccountLocked -> TextInputState.Error(
                            message = stringResource(StringR.string.account_locked_message)
                        )
                        AuthStatus.InvalidPassword -> TextInputState.Error(
                            message = stringResource(StringR.string.invalid_password)
                        )
                        // Pairing, auth and initial failures all share the generic `common_error`
                        // message. For example, `AuthFailed` and `InitialError` show the same
                        // text.
                        AuthStatus.PairingFailed,
                        AuthStatus.AuthFailed,
                        AuthStatus.InitialError,
                        -> TextInputState.Error(
                            message = stringResource(StringR.string.common_error)
                        )
                        // `Complete` returns the field to its default look and clears any earlier
                        // error.
                        AuthStatus.Complete -> TextInputState.Default()
                    },
                    placeholder = stringResource(id = StringR.string.password_input_hint),
                    trailing = TextInputTrailing.Image(inverseImage),
                    unfocusedTrailing = TextInputTrailing.Image(inverseImage),
                    visualTransformation = if (isPasswordVisible) {
                        VisualTransformation.None
                    } else {
                        // Masking only changes what is drawn. The `password` value and the
                        // `PasswordChanged` intents still carry the raw text.
                        PasswordVisualTransformation()
                    },
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboard?.hide()
                            onLoginClicked()
                        }
                    ),
                    singleLine = true,
                    tag = "PASSWORD",
                    onTrailingClick = {
                        isPasswordVisible = !isPasswordVisible
                    }
                )
            }

            // Together with the standard spacer below, this leaves a gap after the password field
            // at the end of the scrolled content.
            Spacer(modifier = Modifier.height(AppTheme.dimensions.standardSpacing))

            StandardSpacer()
        }

        // The button sits outside the scrolling column, so it stays visible. Its enabled or
        // loading look comes from `state.loginButtonState`, and a click drops focus from the
        // password field before calling `onLoginClicked`.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.smallSpacing
                ),
            // "Login" button action and state
            text = stringResource(StringR.string.log_in),
            state = state.loginButtonState,
            testTag = "LOGIN",
            onClick = {
                focusManager.clearFocus()
                onLoginClicked()
            },
        )
    }
}
