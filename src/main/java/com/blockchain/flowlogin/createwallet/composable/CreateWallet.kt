/*
 * Builds the wallet sign-up screen in Compose. The entry point resolves a Koin-scoped view model,
 * fraud tracking and navigation, then passes the current view state and intent callbacks to a
 * stateless screen. The screen draws one of two steps, chosen by the state: the email-and-password
 * form or a creation-failed page with a retry button. User edits and button presses go back to the
 * view model only as CreateWalletIntent values sent through onIntent. Navigation events come out
 * of the view model on a separate flow, which is collected while the lifecycle is at least
 * STARTED. The form holds only local UI state: visibility toggles, focus, a measured height used
 * for scrolling, and a derived mismatch flag.
 */
package com.blockchain.flowlogin.createwallet.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalChromePillProvider
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.ClearFocusOnKeyboardDismiss
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.User
import com.blockchain.componentlib.icons.Visible
import com.blockchain.componentlib.icons.VisibleOff
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.createwallet.CreateWalletError
import com.blockchain.flowlogin.createwallet.CreateWalletIntent
import com.blockchain.flowlogin.createwallet.CreateWalletScreenType
import com.blockchain.flowlogin.createwallet.CreateWalletViewModel
import com.blockchain.flowlogin.createwallet.CreateWalletViewState
import com.blockchain.koin.getPayloadScope
import com.blockchain.componentlib.uiTestTag
import com.blockchain.presentation.passwords.PasswordInstructions
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.fraud.domain.service.FraudFlow
import piuk.blockchain.android.fraud.domain.service.FraudService

/**
 * Entry point for the flow. sessionToken and isImportWalletFlow go only to the view model as Koin
 * parameters. isSsoFlow only changes the header text. goToPinScreen and onBackPressed reach
 * handleCreateWalletNavigation, and onBackPressed is also called directly from the back button
 * handler.
 */
@Composable
fun CreateWallet(
    sessionToken: String?,
    isImportWalletFlow: Boolean,
    isSsoFlow: Boolean,
    goToPinScreen: () -> Unit,
    onBackPressed: () -> Unit
) {
    // The view model is resolved inside the payload scope. parametersOf passes its two values by
    // position, so their order is what the Koin definition receives.
    val scope = getPayloadScope()
    val viewModel: CreateWalletViewModel = koinViewModel(
        scope = scope,
        parameters = { parametersOf(sessionToken, isImportWalletFlow) }
    )

    // Resolved from the payload scope again. This store is read only by the back handler, which
    // clears the recovery phrase when leaving an import flow.
    val authFlowStore: AuthFlowStore = koinInject(scope = getPayloadScope())
    // Resolved without a scope argument. Tracking for the SIGNUP flow starts once below and is
    // ended only from the back handler.
    val fraudService: FraudService = koinInject()
    val context = LocalContext.current
    val chromePill = LocalChromePillProvider.current
    val navController = LocalNavControllerProvider.current
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered with the flow and lifecycle owner as keys, so the wrapped flow is rebuilt only
    // when one of them changes. flowWithLifecycle stops collecting upstream when the lifecycle
    // falls below STARTED and starts again when it returns, so navigation events are not acted on
    // while the screen is in the background.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        )
    }
    // Restarts only if the view model instance changes. collectLatest cancels the handling of an
    // earlier event if a newer one arrives before that handling finishes. The nav controller,
    // pill, context and callbacks are captured from this composition and passed to each call.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { navigationEvent ->
            handleCreateWalletNavigation(
                navigationEvent,
                navController,
                coroutineScope,
                onBackPressed,
                goToPinScreen,
                chromePill,
                context
            )
        }
    }

    // Read through a delegate, so each new view state recomposes this function and every child
    // that reads the state.
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { fraudService.trackFlow(FraudFlow.SIGNUP) }

    // Restarts whenever the error value changes. Only RecaptchaFailed is handled here; every other
    // error is ignored by this effect.
    LaunchedEffect(state.error) {
        if (state.error == CreateWalletError.RecaptchaFailed) {
            chromePill.show(
                PillAlert(
                    text = TextValue.IntResValue(R.string.common_retry),
                    icon = Icons.Filled.Error,
                    type = PillAlertType.Error
                )
            )
            // Sent after the pill is shown, so the view model can reset the error. If the error
            // value never changed again, a later identical RecaptchaFailed would not restart this
            // effect and no pill would appear.
            viewModel.onIntent(CreateWalletIntent.ErrorHandled)
        }
    }

    // Each input callback maps one-to-one onto an intent. The back handler first clears the stored
    // recovery phrase (import flow only), then navigates back, then ends SIGNUP fraud tracking.
    CreateWalletScreen(
        state = state,
        isSsoFlow = isSsoFlow,
        onBack = {
            if (state.isImportWalletFlow) authFlowStore.clearRecoveryPhrase()
            onBackPressed()
            fraudService.endFlow(FraudFlow.SIGNUP)
        },
        onEmailChanged = {
            viewModel.onIntent(CreateWalletIntent.EmailInputChanged(it))
        },
        onPasswordChanged = {
            viewModel.onIntent(CreateWalletIntent.PasswordInputChanged(it))
        },
        onConfirmPasswordChanged = {
            viewModel.onIntent(CreateWalletIntent.ConfirmPasswordInputChanged(it))
        },
        onContinue = {
            viewModel.onIntent(CreateWalletIntent.ContinueClicked)
        },
        onRetry = {
            viewModel.onIntent(CreateWalletIntent.RetryClicked)
        }
    )
}

/**
 * Stateless screen that takes only the state and lambdas, so previews can drive it with fixed
 * states. It always draws the navigation bar and then draws the step named by state.screen.
 */
@Composable
private fun CreateWalletScreen(
    state: CreateWalletViewState,
    isSsoFlow: Boolean,
    onBack: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onContinue: () -> Unit,
    onRetry: () -> Unit
) {
    Column(
        Modifier
            .background(AppColors.backgroundSecondary)
            .fillMaxSize()
    ) {
        // The title is empty, so the bar shows only its back button. The back button goes through
        // the same onBack handler as the entry point.
        NavigationBar(
            mutedBackground = false,
            title = "",
            onBackButtonClick = { onBack() }
        )
        when (state.screen) {
            CreateWalletScreenType.EMAIL_AND_PASSWORD -> {
                // The form is wrapped in a tracker with the name given here; the failure step uses
                // its own name below.
                ComposableTracker("SSO_SIGNUP") {
                    EmailAndPasswordStep(
                        isSsoFlow = isSsoFlow,
                        state = state,
                        onEmailChanged = onEmailChanged,
                        onPasswordChanged = onPasswordChanged,
                        onConfirmPasswordChanged = onConfirmPasswordChanged,
                        onContinue = onContinue,
                    )
                }
            }
            CreateWalletScreenType.CREATION_FAILED -> {
                ComposableTracker("UNABLE_TO_PROCESS") {
                    // Try again maps to RetryClicked. The view model decides what happens after
                    // that.
                    CreateWalletFailed(onTryAgain = onRetry)
                }
            }
        }
    }
}

/**
 * Email-and-password form. The outer column applies imePadding. The upper column scrolls and takes
 * the remaining height through weight. The button sits below that column, outside the scroll, so
 * it stays pinned above the keyboard.
 */
@Composable
private fun EmailAndPasswordStep(
    isSsoFlow: Boolean,
    state: CreateWalletViewState,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onContinue: () -> Unit,
) {
    ClearFocusOnKeyboardDismiss()
    val scrollState = rememberScrollState()
    Column(
        Modifier
            .fillMaxSize()
            .imePadding()
    ) {
        // weight(1f) gives the scrolling area all height left after the button, so the button is
        // never scrolled away.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.smallSpacing)
            ) {
                // The focus requesters are remembered so they survive recomposition. They are
                // attached to the two password fields, and IME Next actions use them to move focus
                // from email to password to confirm.
                val passwordFocusRequester = remember { FocusRequester() }
                val confirmPasswordFocusRequester = remember { FocusRequester() }
                val keyboardController = LocalSoftwareKeyboardController.current
                val coroutineScope = rememberCoroutineScope()
                // True when importing with an editable email. In this mode only the email field
                // and a Verify button are shown, and the password fields are hidden.
                val isImportAndEmailVerification = state.isImportWalletFlow && state.isEmailEditable

                TinySpacer()
                // Header precedence goes verification first, then SSO, then the default. For
                // example, with import plus editable email and isSsoFlow true, the email_verify
                // header wins.
                SimpleText(
                    text = when {
                        isImportAndEmailVerification -> stringResource(R.string.email_verify)
                        isSsoFlow -> stringResource(R.string.create_account_set_password)
                        else -> stringResource(R.string.create_wallet_step_2_header)
                    },
                    style = ComposeTypographies.Subheading3,
                    color = ComposeColors.Title,
                    gravity = ComposeGravities.Start,
                )
                if (isImportAndEmailVerification) {
                    SmallestSpacer()
                    SimpleText(
                        text = stringResource(R.string.import_wallet_verify_email_message),
                        style = ComposeTypographies.Caption1,
                        color = ComposeColors.Body,
                        gravity = ComposeGravities.Start,
                    )
                }
                StandardSpacer()
                // Height of the email section, measured once, used to scroll the password field into view
                val constraints = remember { mutableIntStateOf(0) }
                Column(
                    Modifier.onSizeChanged {
                        // Only the first non-zero height is kept. Later growth, such as an error
                        // line appearing under the email field, does not move the scroll target.
                        // For example, if the first height is 180 px and it later grows to 220,
                        // the target stays at 180.
                        if (constraints.intValue == 0) {
                            constraints.intValue = it.height
                        }
                    }
                ) {
                    // An editable field is shown when the view model allows it. Otherwise a
                    // disabled, read-only field shows the email and ignores edits through a no-op
                    // onValueChange.
                    if (state.isEmailEditable) {
                        PrimaryOutlinedTextInput(
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = stringResource(id = R.string.common_email),
                            value = state.emailInput,
                            onValueChange = onEmailChanged,
                            readOnly = false,
                            state = when {
                                // The error text appears only when the view model sets
                                // isShowingInvalidEmailError. No email check is done in this
                                // composable.
                                state.isShowingInvalidEmailError ->
                                    TextInputState.Error(stringResource(id = R.string.invalid_email))
                                else ->
                                    TextInputState.Default()
                            },
                            placeholder = stringResource(id = R.string.create_wallet_email_hint),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = if (isImportAndEmailVerification) ImeAction.Done else ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    keyboardController?.hide()
                                    if (isImportAndEmailVerification && state.nextButtonState == ButtonState.Enabled) {
                                        // Submitting from the keyboard is allowed only in
                                        // verification mode and only while the button is enabled,
                                        // so Done cannot bypass the button's state.
                                        onContinue()
                                    }
                                },
                                onNext = {
                                    if (isImportAndEmailVerification) {
                                        keyboardController?.hide()
                                    } else {
                                        // Moving focus to the password field also triggers that
                                        // field's onFocusChanged scroll.
                                        passwordFocusRequester.requestFocus()
                                    }
                                }
                            ),
                            singleLine = true,
                            tag = "EMAIL"
                        )
                    } else {
                        PrimaryOutlinedTextInput(
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = stringResource(id = R.string.common_email),
                            shape = AppTheme.shapes.large,
                            value = state.emailInput,
                            onValueChange = {},
                            readOnly = true,
                            state = TextInputState.Disabled(),
                            singleLine = true
                        )
                    }
                }
                // The password and confirm fields are composed only outside email-verification
                // mode. Their remembered visibility and focus state is lost when they leave
                // composition.
                if (!isImportAndEmailVerification) {
                    StandardSpacer()
                    Column {
                        var passwordVisible by remember { mutableStateOf(false) }
                        // While the text is visible the icon shows VisibleOff, so the icon offers
                        // the action that a tap would perform.
                        val icon = (if (passwordVisible) Icons.Filled.VisibleOff else Icons.Filled.Visible)
                            .withTint(AppColors.muted)
                        // Precedence: any reported error shows insecure, otherwise non-empty input
                        // shows secure, otherwise the default state. For example, with an empty
                        // error list and passwordInput "abc", the field shows Success. The error
                        // list comes entirely from the view model.
                        val passwordState = if (state.passwordInputErrors.isNotEmpty())
                            TextInputState.Error(stringResource(id = R.string.create_wallet_password_insecure))
                        else if (state.passwordInput.isNotEmpty())
                            TextInputState.Success(stringResource(id = R.string.create_wallet_password_secure))
                        else
                            TextInputState.Default()
                        // Tracks focus on the password field. This flag is what shows and hides
                        // the password instructions below.
                        var isPasswordFocused by remember { mutableStateOf(false) }
                        PrimaryOutlinedTextInput(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(passwordFocusRequester)
                                .onFocusChanged {
                                    isPasswordFocused = it.isFocused
                                    if (it.isFocused) {
                                        // Scrolls by the measured email-section height, which
                                        // brings the password field near the top of the visible
                                        // area. If that height is still 0, the scroll goes to the
                                        // top.
                                        coroutineScope.launch { scrollState.animateScrollTo(constraints.intValue) }
                                    }
                                }
                                .uiTestTag("create_password_input"),
                            label = stringResource(id = R.string.common_create_password),
                            value = state.passwordInput,
                            onValueChange = onPasswordChanged,
                            state = passwordState,
                            placeholder = stringResource(id = R.string.create_wallet_password_hint),
                            trailing = TextInputTrailing.Image(icon),
                            unfocusedTrailing = TextInputTrailing.Image(icon),
                            visualTransformation = if (passwordVisible) VisualTransformation.None
                            else PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = { confirmPasswordFocusRequester.requestFocus() }
                            ),
                            singleLine = true,
                            maxLength = 64,
                            tag = "CREATE_PASSWORD",
                            onTrailingClick = { passwordVisible = !passwordVisible }
                        )
                        // The password rules are shown only while the password field has focus.
                        // They slide and fade in and out, and list the view model's current errors
                        // as an immutable list.
                        AnimatedVisibility(
                            visible = isPasswordFocused,
                            enter = slideInVertically() + fadeIn(),
                            exit = slideOutVertically() + fadeOut()
                        ) {
                            Column {
                                TinySpacer()
                                PasswordInstructions(state.passwordInputErrors.toImmutableList())
                            }
                        }
                    }
                    StandardSpacer()
                    // The confirm field's visibility toggle is separate from the password field's
                    // toggle, so each field's visibility is set on its own.
                    var confirmPasswordVisibility by remember { mutableStateOf(false) }
                    val confirmPasswordIcon =
                        (if (confirmPasswordVisibility) Icons.Filled.VisibleOff else Icons.Filled.Visible)
                            .withTint(AppColors.muted)
                    // Remembered with both inputs as keys, and shows an error only once the
                    // confirm field has text that differs. For example, password "Aa1!" with
                    // confirm "Aa" shows the error, while an empty confirm shows none. This flag
                    // only changes the field's look; the button state comes from nextButtonState.
                    val confirmPasswordShowsError by remember(state.passwordInput, state.confirmPasswordInput) {
                        derivedStateOf {
                            state.confirmPasswordInput.isNotEmpty() &&
                                state.confirmPasswordInput != state.passwordInput
                        }
                    }
                    PrimaryOutlinedTextInput(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(confirmPasswordFocusRequester)
                            .onFocusChanged {
                                if (it.isFocused) {
                                    // Scrolls to maxValue, the bottom of the content, so the
                                    // confirm field sits as low as possible above the keyboard.
                                    coroutineScope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                                }
                            }
                            .uiTestTag("confirm_password_input"),
                        label = stringResource(id = R.string.confirm_password),
                        shape = AppTheme.shapes.large,
                        value = state.confirmPasswordInput,
                        onValueChange = onConfirmPasswordChanged,
                        state = when (confirmPasswordShowsError) {
                            true -> TextInputState.Error(stringResource(id = R.string.passwords_do_not_match))
                            false -> TextInputState.Default()
                        },
                        placeholder = stringResource(id = R.string.common_reenter_password),
                        trailing = TextInputTrailing.Image(confirmPasswordIcon),
                        unfocusedTrailing = TextInputTrailing.Image(confirmPasswordIcon),
                        visualTransformation =
                        if (confirmPasswordVisibility) VisualTransformation.None
                        else PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                        singleLine = true,
                        maxLength = 64,
                        tag = "CONFIRM_PASSWORD",
                        onTrailingClick = { confirmPasswordVisibility = !confirmPasswordVisibility }
                    )
                }
            }
        }
        // Kept outside the scrolling column. Its enabled state comes directly from the view model.
        // Its label repeats the verification-mode condition, because isImportAndEmailVerification
        // is only in scope inside the inner column.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing)
                .uiTestTag("confirm_password_button"),
            text = when {
                state.isImportWalletFlow && state.isEmailEditable -> stringResource(id = R.string.verify)
                else -> stringResource(id = R.string.common_confirm)
            },
            state = state.nextButtonState,
            onClick = onContinue,
            testTag = "CONTINUE"
        )
    }
}

/**
 * Failure page. A weighted inner column centers an icon, title and description, and a try-again
 * button below it calls onTryAgain.
 */
@Composable
private fun CreateWalletFailed(onTryAgain: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A user icon tinted white, drawn on a background in the primary colour.
            Image(
                Icons.Filled.User.withTint(Color.White)
                    .withBackground(AppTheme.colors.primary, DpSize(40.dp, 40.dp), 72.dp)
            )
            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
            Text(
                text = stringResource(id = R.string.create_wallet_error_title),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.title,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.subheading3
            )
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                text = stringResource(id = R.string.create_wallet_error_description),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.body,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body2
            )
        }
        // The two padding values are horizontal then vertical: small spacing at the sides and
        // standard spacing above and below.
        MinimalPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    AppTheme.dimensions.smallSpacing,
                    AppTheme.dimensions.standardSpacing
                ),
            text = stringResource(id = R.string.try_again),
            onClick = onTryAgain
        )
    }
}

/**
 * Preview of the editable form with matching passwords and an enabled button. The referral and
 * loading fields are set only because the state constructor takes them; this file's UI does not
 * read them.
 */
@Preview
@Composable
private fun CreateWalletScreen_emailAndPassword_editable() {
    CreateWalletScreen(
        state = CreateWalletViewState(
            screen = CreateWalletScreenType.EMAIL_AND_PASSWORD,
            emailInput = "user@example.com",
            isEmailEditable = true,
            isImportWalletFlow = false,
            isShowingInvalidEmailError = false,
            passwordInput = "Aa123456!",
            passwordInputErrors = emptyList(),
            confirmPasswordInput = "Aa123456!",
            isCreateWalletLoading = false,
            nextButtonState = ButtonState.Enabled,
            isInvalidReferralErrorShowing = false,
            isReferralCodeAutoDetected = false,
            error = null
        ),
        isSsoFlow = false,
        onBack = {},
        onEmailChanged = {},
        onPasswordChanged = {},
        onConfirmPasswordChanged = {},
        onContinue = {},
        onRetry = {}
    )
}

/**
 * Same as the editable preview but with isEmailEditable false, so a disabled email field is drawn.
 * Because import is false, the password fields still appear.
 */
@Preview
@Composable
private fun CreateWalletScreen_emailAndPassword_no_editable() {
    CreateWalletScreen(
        state = CreateWalletViewState(
            screen = CreateWalletScreenType.EMAIL_AND_PASSWORD,
            emailInput = "user@example.com",
            isEmailEditable = false,
            isImportWalletFlow = false,
            isShowingInvalidEmailError = false,
            passwordInput = "Aa123456!",
            passwordInputErrors = emptyList(),
            confirmPasswordInput = "Aa123456!",
            isCreateWalletLoading = false,
            nextButtonState = ButtonState.Enabled,
            isInvalidReferralErrorShowing = false,
            isReferralCodeAutoDetected = false,
            error = null
        ),
        isSsoFlow = false,
        onBack = {},
        onEmailChanged = {},
        onPasswordChanged = {},
        onConfirmPasswordChanged = {},
        onContinue = {},
        onRetry = {}
    )
}

/**
 * Preview of the failure page alone, with a no-op retry.
 */
@Preview
@Composable
private fun Preview_CreateWalletFailed() {
    CreateWalletFailed(onTryAgain = {})
}
